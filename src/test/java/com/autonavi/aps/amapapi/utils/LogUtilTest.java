/*
 * Checks where LogUtil places its work directory. Before any context is set it is a bare relative
 * path; once a context is set it is under the external files directory; and it falls back to the
 * internal files directory when external storage is unavailable.
 */
package com.autonavi.aps.amapapi.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    @After
    public void clear() {
        // The context is held statically, so it is reset after each test; this keeps the
        // no-context case in the first test independent of test order.
        LogUtil.setContext(null);
    }

    @Test
    public void workDirectoryIsUnderExternalFilesOnceAContextIsSet() {
        assertEquals(File.separator + "amaplocationapi" + File.separator, LogUtil.getWorkDirectory());
        Context context = RuntimeEnvironment.getApplication();
        LogUtil.setContext(context);
        assertEquals(context.getExternalFilesDir("").getAbsolutePath() + "/amaplocationapi/", LogUtil.getWorkDirectory());
    }

    @Test
    public void workDirectoryFallsBackToFilesWithoutExternalStorage() {
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        LogUtil.setContext(context);
        assertEquals(context.getFilesDir().getAbsolutePath() + "/amaplocationapi/", LogUtil.getWorkDirectory());
    }
}
