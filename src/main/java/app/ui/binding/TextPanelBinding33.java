/*
 * Binds a layout with a LinearLayout root and one TextView child and exposes that TextView as a
 * field. The inflate methods build the views and pass them to bind. bind looks up the child by ID
 * and builds the instance, or throws with the ID's resource name. The private constructor means
 * bind is the only way to obtain an instance.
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

public final class TextPanelBinding33 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private TextPanelBinding33(@NonNull LinearLayout rootView, @NonNull TextView tvTextWhuqlj) {
        root = rootView;
        textView = tvTextWhuqlj;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextPanelBinding33 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextPanelBinding33 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater take layout parameters from it without
        // attaching, and attaching happens only through addView below.
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_ihhsydc55_activity_ovdrayb50, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextPanelBinding33 bind(@NonNull View rootView) {
        int id;
        // The labeled block gives one exit for a failed lookup: a null result breaks out to the
        // code that throws.
        missingId: {
            id = R.id.tv_text_whuqlj;
            TextView tvTextWhuqlj = ViewBindings.findChildViewById(rootView, id);
            if (tvTextWhuqlj == null) {
                break missingId;
            }

            return new TextPanelBinding33((LinearLayout) rootView, tvTextWhuqlj);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
