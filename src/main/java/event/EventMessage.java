package event;

/**
 * Posted on EventBus when the main screen's bottom bar selects a page; type is the page index as
 * text ("0" weather, "1" calendar, "2" almanac, "3" mine).
 */
public class EventMessage {
    private final String type;
    private String content;

    public EventMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
