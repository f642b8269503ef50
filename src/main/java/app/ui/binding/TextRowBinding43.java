/*
 * Gives typed access to a LinearLayout root and its single TextView for one layout. Both inflate
 * overloads inflate the view hierarchy and return the result of bind. bind finds the TextView by
 * ID; when it exists, bind wraps both views in a new instance, and otherwise it throws naming the
 * missing view.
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

public final class TextRowBinding43 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private TextRowBinding43(@NonNull LinearLayout rootView, @NonNull TextView tvTextVrgzwv) {
        root = rootView;
        textView = tvTextVrgzwv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextRowBinding43 inflate(@NonNull LayoutInflater inflater) {
        // The no-parent form returns a detached root; the caller must add it to a container before
        // it appears on screen.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextRowBinding43 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_rdphgnb39_activity_bhekxa0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextRowBinding43 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_text_vrgzwv;
            TextView tvTextVrgzwv = ViewBindings.findChildViewById(rootView, id);
            if (tvTextVrgzwv == null) {
                break missingId;
            }

            // A root view that is not a LinearLayout fails this cast with ClassCastException, not
            // the missing-view error.
            return new TextRowBinding43((LinearLayout) rootView, tvTextVrgzwv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
