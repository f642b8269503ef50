// Stand-in for the toast library the app calls under the obfuscated name com.hjq.toast.PJgZrc_2, which
// no registry here serves: DXNxqR8Fq(application) keeps the application, kW4IJ2bJum(text) shows the text
// as an Android toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class PJgZrc_2 {
    private static Application application;

    private PJgZrc_2() {
    }

    public static void DXNxqR8Fq(Application app) {
        application = app;
    }

    public static void kW4IJ2bJum(CharSequence text) {
        if (application == null) {
            throw new IllegalStateException("toast not initialised");
        }
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show());
    }
}
