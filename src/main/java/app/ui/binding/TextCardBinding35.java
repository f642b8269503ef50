/*
 * Holds the root LinearLayout of one inflated layout together with its single TextView child.
 * Views come from inflate, which then calls bind, or from a direct call to bind on an existing
 * view. bind returns an instance only after the TextView lookup succeeds; otherwise it throws, so
 * the two final fields are never null.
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

public final class TextCardBinding35 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private TextCardBinding35(@NonNull LinearLayout rootView, @NonNull TextView tvTextDmaour) {
        root = rootView;
        textView = tvTextDmaour;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextCardBinding35 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextCardBinding35 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed to the inflater even when attaching is requested, because attaching is
        // done separately by the addView call below.
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_lbdjxjc61_activity_whjpujb35, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextCardBinding35 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_text_dmaour;
            TextView tvTextDmaour = ViewBindings.findChildViewById(rootView, id);
            if (tvTextDmaour == null) {
                break missingId;
            }

            return new TextCardBinding35((LinearLayout) rootView, tvTextDmaour);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the exception
        // message shows a readable ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
