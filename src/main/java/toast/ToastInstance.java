package toast;

/**
 * A toast that a {@link ToastHost} creates; the host shows and cancels it.
 */
public interface ToastInstance {
}
