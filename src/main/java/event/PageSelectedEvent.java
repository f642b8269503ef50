package event;

/** Posted when the weather tab shows another city page; position is that page's index. */
public class PageSelectedEvent {
    private final int position;

    public PageSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
