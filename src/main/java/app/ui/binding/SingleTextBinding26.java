/*
 * Wraps a layout consisting of a LinearLayout root with one required TextView child, exposed as
 * textView. The inflate overloads create the tree and pass its root to bind. bind looks up the
 * child, throws when it is missing, and otherwise builds the binding through the private
 * constructor.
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

public final class SingleTextBinding26 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView textView;

    private SingleTextBinding26(@NonNull LinearLayout rootView, @NonNull TextView tvTextKxxebj) {
        this.root = rootView;
        this.textView = tvTextKxxebj;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SingleTextBinding26 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleTextBinding26 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only to derive layout params and never attaches. Attaching
        // happens below when requested, which throws a NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_eesyamb38_activity_hvxldoc66, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleTextBinding26 bind(@NonNull View rootView) {
        // The lookup searches the children of rootView, not rootView itself. A view of another
        // class under this ID fails at the TextView cast.
        TextView tvTextKxxebj = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_text_kxxebj);
        if (tvTextKxxebj == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_text_kxxebj);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new SingleTextBinding26((LinearLayout) rootView, tvTextKxxebj);
    }
}
