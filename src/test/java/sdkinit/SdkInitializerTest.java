/*
 * Calls SdkInitializer.initSdk with different options and contexts and checks what it publishes
 * through AmapContext and HeaderConfig: the context, the work looper, the signal manager, the
 * product id and the protocol name.
 */
package sdkinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import com.amap.location.sdk.api.SdkOptions;
import com.amap.location.support.AmapContext;
import com.amap.location.support.header.HeaderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.signal.SignalManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void initSdkSetsTheLibrarysContextAndWorkLooper() {
        Context context = RuntimeEnvironment.getApplication();
        SdkOptions options = new SdkOptions();
        // These two options must turn into product id 12 and protocol name "WANXIANG".
        options.useProductId12 = true;
        options.protocol = SdkOptions.Protocol.WANXIANG;

        SdkInitializer.initSdk(context, options, Looper.getMainLooper());

        assertSame(context, AmapContext.getContext());
        // The work looper is a wrapper; its Android looper must be the one passed in.
        assertSame(Looper.getMainLooper(), AmapContext.getWorkLooper().getAndroidLooperObject());
        assertTrue(AmapContext.getSignalManager() instanceof SignalManagerImpl);
        assertEquals(12, HeaderConfig.getProductId());
        assertEquals("WANXIANG", HeaderConfig.getProtocolVer());
    }

    @Test
    public void otherProtocolsFallBackToStandard() {
        SdkInitializer.initSdk(RuntimeEnvironment.getApplication(), new SdkOptions(), Looper.getMainLooper());

        // Default options must give product id 6 and the name "STANDARD".
        assertEquals(6, HeaderConfig.getProductId());
        assertEquals("STANDARD", HeaderConfig.getProtocolVer());
    }

    @Test
    public void initSdkRunsWithoutExternalStorage() {
        // A context whose getExternalFilesDir returns null; init must still complete and keep this
        // context.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };

        SdkInitializer.initSdk(context, new SdkOptions(), Looper.getMainLooper());

        assertSame(context, AmapContext.getContext());
    }
}
