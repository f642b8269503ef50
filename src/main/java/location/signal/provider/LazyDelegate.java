/*
 * Builds the wrapped object through createDelegate on first use and returns that same object on
 * every later call.
 */
package location.signal.provider;

/**
 * 延时代理
 */
public abstract class LazyDelegate<T> {

    private volatile T delegate;
    private final Object lock = new Object();

    /**
     * 此处仅创建 delegate 的代理对象，不负责 init 操作
     */
    public abstract T createDelegate();

    public T getDelegate() {
        if (delegate == null) {
            synchronized (lock) {
                // Rechecked under the lock so that threads racing on first use create only one
                // object; if createDelegate returns null, the next call tries again.
                if (delegate == null) {
                    delegate = createDelegate();
                }
            }
        }
        return delegate;
    }
}
