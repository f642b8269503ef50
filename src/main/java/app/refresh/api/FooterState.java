package app.refresh.api;

/**
 * The footer of a refresh layout, as its listener sees it.
 */
public interface FooterState {
}
