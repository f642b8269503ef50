/*
 * Builds a reflection proxy handler that sends every call on the proxy to one fixed method of one
 * activity. Whichever interface method is called, only the arguments are passed on, to the stored
 * method.
 */
package MelviRel;

import android.app.Activity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ActivityMethodHandler implements InvocationHandler {
    private Method method;
    private Activity activity;

    public ActivityMethodHandler(Activity activity, Method method) {
        this.activity = activity;
        this.method = method;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] os) throws Throwable {
        return this.method.invoke(activity, os);
    }
}
