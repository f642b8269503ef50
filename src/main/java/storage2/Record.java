package storage2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Record<T> {

    /**
     * Allow to set the value associated to this declaration.
     * @param value the value to record. Null indicate that this has no value present.
     */
    void setData( @Nullable T value );

     /**
      * Returns Object rather than T, so callers must cast the stored value.
      */
     @Nullable
     Object getData( );


     @NonNull
     String getDescription();

     @NonNull String getTitle();

     boolean isActive(  );
}
