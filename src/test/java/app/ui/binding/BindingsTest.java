/*
 * Inflates each generated view binding against the app's resources and checks that every bound
 * field is the view with the expected id under the root. One binding is inflated straight into a
 * parent. Calling bind on a hand-built tree that lacks the required child must throw a
 * NullPointerException naming the missing id's resource name.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.dorvotix.ybbdtqyb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each binding inflates its own layout from the app's res and hands back the views it names. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private ContextThemeWrapper context;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // Layouts inflate against AppTheme, so theme attributes in them have values outside an
        // activity.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        inflater = LayoutInflater.from(context);
    }

    /** The view is the one with that id, somewhere below the binding's root. */
    private static void assertBound(View root, View view, int id) {
        assertEquals(id, view.getId());
        assertSame(view, root.findViewById(id));
        // findViewById also matches the view it is called on, so this check is what stops a root
        // carrying the same id from passing.
        assertTrue(view != root);
    }

    @Test
    public void oneTextViewBindingInflatesItsLayout() {
        // inflate without a parent makes a fresh root for the binding.
        AjdeozTextBinding binding = AjdeozTextBinding.inflate(inflater);
        assertBound(binding.getRoot(), binding.textView, R.id.tv_text_ajdeoz);
    }

    @Test
    public void screenBindingsHandBackTheirViews() {
        ActivityLocListBinding loc = ActivityLocListBinding.inflate(inflater);
        assertBound(loc.getRoot(), loc.rcLocList, R.id.rc_loc_list);
        assertBound(loc.getRoot(), loc.cardCurrentLocation, R.id.card_current_location);
        assertBound(loc.getRoot(), loc.tvCurLocation, R.id.tvCurLocation);

        HomeFragmentBinding home = HomeFragmentBinding.inflate(inflater);
        assertBound(home.getRoot(), home.viewPager, R.id.view_pager);
        assertBound(home.getRoot(), home.roundLayout, R.id.ll_round);
        assertBound(home.getRoot(), home.settingsIcon, R.id.iv_set);

        WebViewBinding web = WebViewBinding.inflate(inflater);
        assertBound(web.getRoot(), web.webView, R.id.web_view);

        ConfirmUpdateDialogBinding confirm = ConfirmUpdateDialogBinding.inflate(inflater);
        assertBound(confirm.getRoot(), confirm.btnConfirm, R.id.btnConfirm);
        assertBound(confirm.getRoot(), confirm.btnCancelConfirm, R.id.btnCancelConfirm);
        assertBound(confirm.getRoot(), confirm.llUpdate, R.id.llUpdate);

        CleanNotifyWidgetBinding clean = CleanNotifyWidgetBinding.inflate(inflater);
        assertBound(clean.getRoot(), clean.cleanButton, R.id.clean_button);
        assertBound(clean.getRoot(), clean.zoomLayout, R.id.layout_zoom);
        // For this binding clearLayout is the root view itself, so it is compared by identity
        // rather than through assertBound, which rejects the root.
        assertSame(clean.getRoot(), clean.clearLayout);
    }

    @Test
    public void permissionGuideBindsTheParentItIsInflatedInto() {
        FrameLayout parent = new FrameLayout(context);
        PermissionGuideBinding guide = PermissionGuideBinding.inflateInto(inflater, parent);
        // inflateInto adds the layout to the parent, and the binding's root is that parent, not a
        // new view.
        assertSame(parent, guide.getRoot());
        assertBound(parent, guide.permissionDescLayout, R.id.permission_desc_layout);
    }

    @Test
    public void missingViewThrowsWithItsIdName() {
        LinearLayout root = new LinearLayout(context);
        // The id on the root itself does not count: bound views are looked up below the root.
        root.setId(R.id.tv_text_ajdeoz);
        // The only child has no id, so the required view cannot be found.
        root.addView(new View(context), new ViewGroup.LayoutParams(1, 1));
        try {
            AjdeozTextBinding.bind(root);
            // Reaching this line means bind returned without the required view.
            fail();
        } catch (NullPointerException e) {
            // The message gives the id's full resource name, package:id/entry, not its number.
            assertEquals("Missing required view with ID: com.dorvotix.ybbdtqyb:id/tv_text_ajdeoz", e.getMessage());
        }
    }
}
