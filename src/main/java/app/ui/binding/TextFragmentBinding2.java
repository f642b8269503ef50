/*
 * Wraps a layout with a LinearLayout root and exposes its one TextView. Callers inflate it through
 * either inflate overload or bind a view they already hold. All paths finish in bind, which looks
 * up the TextView by ID and returns a new instance, or throws NullPointerException when no child
 * with that ID exists.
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

public final class TextFragmentBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private TextFragmentBinding2(@NonNull LinearLayout rootView, @NonNull TextView tvTextFalfnj) {
        root = rootView;
        textView = tvTextFalfnj;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextFragmentBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextFragmentBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; when attachToParent is true, the root is added to
        // parent by the addView step that follows.
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_pijqveb30_activity_mbxypy24, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextFragmentBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_text_falfnj;
            TextView tvTextFalfnj = ViewBindings.findChildViewById(rootView, id);
            if (tvTextFalfnj == null) {
                break missingId;
            }

            // The cast assumes rootView is a LinearLayout, so bind must receive the layout's own
            // root view, not some other view.
            return new TextFragmentBinding2((LinearLayout) rootView, tvTextFalfnj);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
