package event;

/** Posted when the current city changed (picked or located); the weather tab rebuilds its pages. */
public class LocateEvent {
    private final boolean isLocated;

    public LocateEvent(boolean isLocated) {
        this.isLocated = isLocated;
    }

    public boolean isLocated() {
        return isLocated;
    }
}
