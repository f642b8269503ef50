/*
 * Holds a LinearLayout root and its one TextView for a single layout, giving callers direct field
 * access. The two inflate methods inflate the layout and delegate to bind. bind looks up the
 * TextView by ID and returns a new instance, or throws NullPointerException when the child is
 * missing, so the final fields are never null.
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

public final class TextSheetBinding14 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private TextSheetBinding14(@NonNull LinearLayout rootView, @NonNull TextView tvTextSvhpal) {
        root = rootView;
        textView = tvTextSvhpal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextSheetBinding14 inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root is created detached and without parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextSheetBinding14 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_zybnhi8_activity_amkqas18, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextSheetBinding14 bind(@NonNull View rootView) {
        int id;
        // The label lets a missing child break straight to the error path, which then names the ID
        // that was not found.
        missingId: {
            id = R.id.tv_text_svhpal;
            TextView tvTextSvhpal = ViewBindings.findChildViewById(rootView, id);
            if (tvTextSvhpal == null) {
                break missingId;
            }

            return new TextSheetBinding14((LinearLayout) rootView, tvTextSvhpal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
