package app.refresh.api;

/**
 * The refresh layout that reports to a listener.
 */
public interface RefreshContainer {
}
