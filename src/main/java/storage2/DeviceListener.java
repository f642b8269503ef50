package storage2;

import java.util.Collection;

/**
 * Allows the system to send back array of devices related to the one being provided.
 */
public interface DeviceListener {

    /**
     * Allow the listener to receive identified devices.
     *
     * @param devices the list of devices that were identified send back to the caller.
     */
    void onDevicesLoaded(Collection<Device> devices);
}
