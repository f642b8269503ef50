package app.refresh.constant;

/**
 * A state of a refresh layout, reported to its listener when it changes.
 */
public enum RefreshState {
}
