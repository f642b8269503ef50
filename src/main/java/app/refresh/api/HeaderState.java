package app.refresh.api;

/**
 * The header of a refresh layout, as its listener sees it.
 */
public interface HeaderState {
}
