/*
 * Binds one inflated layout whose root is a LinearLayout and exposes its single TextView as a
 * public field. Both inflate methods end in bind, and bind can also be called on a view that
 * already exists. bind looks up the child by ID and builds the instance, or throws when that child
 * is absent, so a returned instance always holds both views.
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

public final class TextActivityBinding51 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private TextActivityBinding51(@NonNull LinearLayout rootView, @NonNull TextView tvTextHzkctm) {
        root = rootView;
        textView = tvTextHzkctm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextActivityBinding51 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextActivityBinding51 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false, so parent only supplies layout
        // parameters here; attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_pijqveb30_activity_cewqye4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextActivityBinding51 bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup break out to the single error path, which then
        // reports the ID that was not found.
        missingId: {
            id = R.id.tv_text_hzkctm;
            TextView tvTextHzkctm = ViewBindings.findChildViewById(rootView, id);
            if (tvTextHzkctm == null) {
                break missingId;
            }

            return new TextActivityBinding51((LinearLayout) rootView, tvTextHzkctm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
