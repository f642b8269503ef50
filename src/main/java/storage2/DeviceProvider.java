package storage2;

/**
 * Something that hands out stored entries of type T.
 */
public interface DeviceProvider<T> {
}
