/*
 * Deprecated subclass that passes context, name and mode unchanged to the TrayPreferences
 * constructor.
 */
package tray.legacy;

import android.content.Context;

import androidx.annotation.NonNull;

@Deprecated
public class LegacyTrayPreferences extends TrayPreferences {

    public LegacyTrayPreferences(@NonNull Context context, @NonNull String name, int mode) {
        super(context, name, mode);
    }
}
