package storage2;

/**
 * One stored entry of a storage.
 */
public class Device {
}
