/*
 * Wraps a layout whose root is a LinearLayout and gives typed access to its one TextView. Callers
 * inflate through either inflate overload or pass an existing view to bind. Every path ends in
 * bind, which finds the TextView by ID and builds the instance, or throws if it is missing, so
 * both fields are always non-null on a returned object.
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

public final class TextBannerBinding34 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private TextBannerBinding34(@NonNull LinearLayout rootView, @NonNull TextView tvTextLkdyzf) {
        root = rootView;
        textView = tvTextLkdyzf;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextBannerBinding34 inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false means the root is created without parent layout
        // parameters and is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextBannerBinding34 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_ohibmhc59_activity_lniufx23, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextBannerBinding34 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_text_lkdyzf;
            TextView tvTextLkdyzf = ViewBindings.findChildViewById(rootView, id);
            if (tvTextLkdyzf == null) {
                break missingId;
            }

            // The cast assumes the given view is the layout's LinearLayout root; any other root
            // type raises ClassCastException here.
            return new TextBannerBinding34((LinearLayout) rootView, tvTextLkdyzf);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
