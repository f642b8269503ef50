/*
 * Gives typed access to a layout made of a LinearLayout root and one TextView. Both inflate
 * methods build the view hierarchy and pass it to bind. bind fetches the TextView by ID and either
 * constructs the instance or throws naming the missing ID. Instances are created only by bind,
 * since the constructor is private.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvotix.ybbdtqyb.R;

public final class TextDialogBinding14 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private TextDialogBinding14(@NonNull LinearLayout rootView, @NonNull TextView tvTextYcrtma) {
        root = rootView;
        textView = tvTextYcrtma;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextDialogBinding14 inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates detached, with no parent, and leaves adding the root to a
        // container up to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextDialogBinding14 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_ettfhf5_activity_suvtcd3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextDialogBinding14 bind(@NonNull View rootView) {
        int id;
        // If the child lookup yields null, the break skips the return and control falls through to
        // the exception below.
        missingId: {
            id = R.id.tv_text_ycrtma;
            TextView tvTextYcrtma = ViewBindings.findChildViewById(rootView, id);
            if (tvTextYcrtma == null) {
                break missingId;
            }

            return new TextDialogBinding14((LinearLayout) rootView, tvTextYcrtma);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
