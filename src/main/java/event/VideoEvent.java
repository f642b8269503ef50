package event;

/**
 * Result of the install request (AppApiClient.installDevice), posted on EventBus for the splash:
 * isLoading is true when a reply arrived and was read; type is the install step the request was made
 * for.
 */
public class VideoEvent {
    private final boolean isLoading;
    private final int type;

    public VideoEvent(boolean isLoading, int type) {
        this.isLoading = isLoading;
        this.type = type;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public int getType() {
        return type;
    }
}
