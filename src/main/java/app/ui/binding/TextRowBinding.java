/*
 * Keeps the LinearLayout root and single TextView of one layout together so they are read as
 * fields rather than looked up. inflate produces the tree and optionally adds it to a parent. bind
 * then finds the TextView, rejects a tree without it, and creates the binding.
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

public final class TextRowBinding implements ViewBinding {
    @NonNull private final LinearLayout rootLayout;
    @NonNull public final TextView textView;
    private TextRowBinding(@NonNull LinearLayout rootLayout, @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }
    @NonNull
    @Override
    public LinearLayout getRoot() { return rootLayout; }
    @NonNull
    public static TextRowBinding bind(@NonNull View rootView) {
        // Searches the children of rootView and their subtrees, never rootView itself.
        TextView textView = ViewBindings.findChildViewById(rootView, R.id.tv_text_ygvhgs);
        if (textView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_text_ygvhgs));
        // rootView must be a LinearLayout, or this cast throws.
        return new TextRowBinding((LinearLayout) rootView, textView);
    }
    @NonNull
    public static TextRowBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
    @NonNull
    public static TextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // Parent, if given, only lends layout parameters at this step; attach controls adding the
        // view below.
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_zfoyex23_activity_tmluhic60, parent, false);
        if (attach) parent.addView(root); return bind(root);
    }
}
