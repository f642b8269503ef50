/*
 * Gives typed access to one layout's LinearLayout root and its required TextView. Creation goes
 * through bind, reached directly on an existing tree or from inflate after it builds the layout.
 * bind throws if the TextView's ID is not found, so a binding never holds a null view.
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

public final class TextTileBinding implements ViewBinding {
    @NonNull private final LinearLayout rootLayout;
    @NonNull public final TextView textView;
    private TextTileBinding(@NonNull LinearLayout rootLayout, @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }
    @NonNull
    @Override
    public LinearLayout getRoot() { return rootLayout; }
    @NonNull
    public static TextTileBinding bind(@NonNull View rootView) {
        TextView textView = ViewBindings.findChildViewById(rootView, R.id.tv_text_ebcwzr);
        // Names the missing ID's resource in the message so the layout lacking it can be found.
        if (textView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_text_ebcwzr));
        return new TextTileBinding((LinearLayout) rootView, textView);
    }
    @NonNull
    public static TextTileBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
    @NonNull
    public static TextTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.tuen_com_dorvotix_ybbdtqyb_pesseoc66_activity_hzjxmab26, parent, false);
        // attach true with a null parent throws NullPointerException at addView.
        if (attach) parent.addView(root); return bind(root);
    }
}
