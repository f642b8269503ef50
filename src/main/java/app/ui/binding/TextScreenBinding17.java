/*
 * Wraps a layout whose root is a LinearLayout holding one required TextView. Callers either
 * inflate the layout through one of the two inflate methods or pass an existing root view to bind.
 * Each path ends in bind, which resolves the TextView by ID and returns the instance, or throws if
 * the TextView cannot be found.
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

public final class TextScreenBinding17 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private TextScreenBinding17(@NonNull LinearLayout rootView, @NonNull TextView tvTextJggzzr) {
        root = rootView;
        textView = tvTextJggzzr;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextScreenBinding17 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextScreenBinding17 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is deliberately not requested from the inflater; when attachToParent is true,
        // the addView call below attaches the root instead.
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_gxinrwb48_activity_nrzfyb1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextScreenBinding17 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_text_jggzzr;
            TextView tvTextJggzzr = ViewBindings.findChildViewById(rootView, id);
            if (tvTextJggzzr == null) {
                break missingId;
            }

            return new TextScreenBinding17((LinearLayout) rootView, tvTextJggzzr);
        }
        // getResourceName yields the package:type/entry form of the ID, which makes the thrown
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
