/*
 * Pairs a layout's LinearLayout root with its single TextView so callers need no manual lookups.
 * Either inflate overload inflates the layout and delegates to bind. bind resolves the TextView by
 * ID and creates the instance, or throws if the view is missing, so a returned object always holds
 * both views.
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

public final class TextItemBinding30 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private TextItemBinding30(@NonNull LinearLayout rootView, @NonNull TextView tvTextZswrdz) {
        root = rootView;
        textView = tvTextZswrdz;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextItemBinding30 inflate(@NonNull LayoutInflater inflater) {
        // Delegating with a null parent and false gives a detached root with no parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextItemBinding30 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_hiuajrc69_activity_hutfjcc54, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextItemBinding30 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_text_zswrdz;
            TextView tvTextZswrdz = ViewBindings.findChildViewById(rootView, id);
            if (tvTextZswrdz == null) {
                break missingId;
            }

            return new TextItemBinding30((LinearLayout) rootView, tvTextZswrdz);
        }
        // The numeric ID is converted to its resource name only on failure, so that the exception
        // message identifies which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
