/*
 * Checks that an ActivityMethodHandler used as the invocation handler of a java.lang.reflect.Proxy
 * turns a call on the proxy into a call of the Method it holds on the Activity it holds.
 */
package MelviRel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.lang.reflect.Proxy;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMethodHandlerTest {
    @Test
    @SuppressWarnings("unchecked")
    public void proxyCallsRunTheStoredMethodOnTheActivity() throws Exception {
        // setup() takes the activity through its lifecycle, so setTitle and getTitle act on a
        // created activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMethodHandler handler = new ActivityMethodHandler(activity, Activity.class.getMethod("setTitle", CharSequence.class));
        // The proxy implements Consumer, so accept is routed to handler.invoke, and the argument
        // must reach setTitle unchanged.
        Consumer<CharSequence> listener = (Consumer<CharSequence>) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Consumer.class}, handler);
        listener.accept("bound");
        assertEquals("bound", activity.getTitle().toString());
    }
}
