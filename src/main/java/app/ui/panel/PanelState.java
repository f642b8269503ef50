/*
 * Two settled states, Open and Close, plus in-progress Opening and Closing.
 */
package app.ui.panel;

public enum PanelState {
    Open,
    Close,
    Opening,
    Closing
}
