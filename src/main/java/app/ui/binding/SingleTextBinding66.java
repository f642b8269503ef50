/*
 * Gives typed access to a LinearLayout-rooted layout with one required TextView, held as textView.
 * The inflate overloads produce the tree and delegate to bind. bind looks up that child, throws if
 * it is missing, and otherwise calls the private constructor.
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

public final class SingleTextBinding66 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private SingleTextBinding66(@NonNull LinearLayout rootView, @NonNull TextView tvTextBgfbzh) {
        this.root = rootView;
        this.textView = tvTextBgfbzh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SingleTextBinding66 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleTextBinding66 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params suited to
        // it. The manual addView runs only when requested and needs a non-null parent.
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_wkiavk10_activity_bczntp15, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleTextBinding66 bind(@NonNull View rootView) {
        // The result is cast to TextView, so a view of another class under this ID throws a
        // ClassCastException before the null check.
        TextView tvTextBgfbzh = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_text_bgfbzh);
        if (tvTextBgfbzh == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_text_bgfbzh);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new SingleTextBinding66((LinearLayout) rootView, tvTextBgfbzh);
    }
}
