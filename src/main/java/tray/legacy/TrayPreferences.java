package tray.legacy;

import android.content.Context;

import androidx.annotation.NonNull;

import storage2.Identity;
import storage2.BaseStorage;

/**
 * Key value preferences backed by a {@link net.grandcentrix.tray.provider.KAw5WGn_2} storage.
 */
public class TrayPreferences extends BaseStorage<net.grandcentrix.tray.provider.KAw5WGn_2> {

    /**
     * Initializes the preferences with {@link Identity.IdentityType#USER}.
     *
     * @param context context used by the storage
     * @param name    name of the storage
     * @param mode    operating mode
     */
    public TrayPreferences(@NonNull final Context context, @NonNull final String name,
                           final int mode) {
        this(context, name, mode, Identity.IdentityType.USER);
    }

    /**
     * Initializes the preferences with the given {@link Identity.IdentityType}.
     *
     * @param context  context used by the storage
     * @param name     name of the storage
     * @param mode     operating mode
     * @param identity type of the storage
     */
    public TrayPreferences(@NonNull final Context context, @NonNull final String name,
                           final int mode, Identity.IdentityType identity) {
        // The storage is created before BaseStorage sees it, so the identity type is fixed for
        // this storage's lifetime; only openWithType can change it.
        super(new net.grandcentrix.tray.provider.KAw5WGn_2(context, name, identity), mode);
    }

    /**
     * @return context of the underlying storage
     */
    public Context getContext() {
        return getStorage().getContext();
    }

    /**
     * Opens a new storage replacing the old one, using a new name and {@link Identity.IdentityType#UNDEFINED}.
     *
     * @param name name of the new storage
     */
    public void openDefault(String name) {
        // Unlike the constructors, which default to USER, this reopens with UNDEFINED.
        openWithType(name, Identity.IdentityType.UNDEFINED);
    }

    /**
     * Opens a new storage replacing the old one, using a new name and the given
     * {@link Identity.IdentityType}.
     *
     * @param name         name of the new storage
     * @param identityType type of the new storage.
     */
    public void openWithType(String name, Identity.IdentityType identityType) {
        // The new storage reuses the context of the storage it replaces, so only the name and
        // identity type change.
        super.replaceStorage(new net.grandcentrix.tray.provider.KAw5WGn_2(getContext(), name, identityType));
    }
}
