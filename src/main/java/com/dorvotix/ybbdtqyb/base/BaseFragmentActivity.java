/*
 * Base for fragment activities that hides the title bar, makes the status and navigation bars
 * translucent, and keeps itself in a shared activity stack while it lives. onCreate sets up the
 * window and the stack entry before it calls the subclass's init, and permission results are
 * passed on to the onPermissionsResult hook.
 */
package com.dorvotix.ybbdtqyb.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.utils.ActivityStackManager2;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Called at the end of onCreate, after the window features are requested, so a subclass can
     * call setContentView here.
     */
    public abstract void init();

    public void askPermissions(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * True only when every listed permission is granted; it stops at the first denied one, and an
     * empty list gives true.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, permission))
                return false;
        }
        return true;
    }

    /**
     * Empty hook for subclasses to override; it receives the request code and results but not the
     * permission names.
     */
    public void onPermissionsResult(int requestCode, @NonNull int[] grantResults) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ActivityStackManager2.getInstance().pushActivity(this);

        init();
    }

    /**
     * The stack entry is also removed here, so an activity closed by any route other than back
     * still leaves the stack.
     */
    @Override
    public void onDestroy() {
        //将类对象移出栈中
        ActivityStackManager2.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back removes this activity from the stack and finishes it, and the event is still passed
        // on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //将类对象移出栈中
            ActivityStackManager2.getInstance().removeActivity(this);
            //finish方法就是结束当前的activity
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onPermissionsResult(requestCode, grantResults);
    }
}
