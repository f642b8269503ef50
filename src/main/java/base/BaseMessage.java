package base;

/**
 * A decoded APS message, as a codec hands it back.
 */
public interface BaseMessage {
}
