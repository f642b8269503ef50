package storage2;

import androidx.annotation.NonNull;

/**
 * An Identity helps us track who is the owner of a storage. This identity can be a user or the
 * device itself. This allow us to differentiate information from one to another.
 */
public abstract class Identity implements DeviceProvider<Device> {

    /**
     * UNDEFINED is a legal value; callers cannot assume every identity is a user or a device.
     */
    public enum IdentityType { UNDEFINED,  USER, DEVICE }

    /**  The presentation name of the identity */
    private String name;

    /**
     * Set only in the constructor; this class has no setter.
     */
    private IdentityType type;

    /**
     * Create an identity.
     *
     * @param name the presentation name of the identity
     * @param type the kind of identity
     */
    public Identity(String name, IdentityType type) {
        // Neither name nor type is checked, so either may be null and the getters return it as
        // given.
        this.name = name;
        this.type = type;
    }

    /**
     * Uniquely identitfy who this storage belongs to.
     */
    public IdentityType getType() {
        return type;
    }

    /**
     * The name of the identity.
     */
    public String getName() {
        return name;
    }

    /**
     * We ask the system to send devices that relate to the current identity to this listener
     * @param listener listener callback will receive all devices found related to this identity/
     */
    public abstract void listDevices( @NonNull DeviceListener listener );

    /**
     * We ask the system to stop sending devices that relate to the current identity to this listener
     * @param listener the listener that need to be removed.
     */
    public abstract void removeListener( @NonNull DeviceListener listener );

    /**
     * Attach an identity to this one.
     */
    public abstract void attach(Identity identity);
}
