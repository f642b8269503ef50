package api;

/**
 * A message that travels as bytes: the APS request and the reply envelope.
 */
public interface ByteSerializable {
}
