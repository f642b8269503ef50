/*
 * Holds one delegate built on the given looper. The public start and stop forward, through private
 * helpers, to that delegate's own methods.
 */
package symera;

import android.os.Looper;

public class SymeRa {

    private com.amap.location.sdk.a.a.KAw5WGn_2 delegate;

    public SymeRa(Looper looper) {
        delegate = new com.amap.location.sdk.a.a.KAw5WGn_2(looper);
    }

    private void startDelegate(){
        delegate.ewIS0AwU();
    }

    private void stopDelegate(){
        delegate.Izve5m();
    }

    public void start(){
        startDelegate();
    }

    public void stop(){
        stopDelegate();
    }

}
