/*
 * Runs the library's ItemListAdapter and SectionedAdapter inside a real RecyclerView in a
 * Robolectric activity. Texts binds strings into the platform's simple_list_item_1 row. Groups
 * gives every group a header, only group 0 a footer, and children from its nested lists. Each test
 * sets an adapter and forces an exact measure and layout so RecyclerView creates and binds rows,
 * then reads row text through textAt. Further tests cover the empty and error rows, retry clicks,
 * grid span sizes and item counts after notifyDataSetChanged.
 */
package per.wsj.commonlib.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import per.wsj.commonlib.R;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Activity activity;
    private RecyclerView recyclerView;

    static class Texts extends ItemListAdapter<String> {
        Texts(Activity context, List<String> items) {
            super(context, items);
        }

        @Override
        public int getItemLayoutRes(int viewType) {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bindItem(ViewFinder helper, int position) {
            // An extra row at position 0, such as the error view, makes the count exceed
            // items.size(), so positions shift down by one. With two items under an error view the
            // count is 3, and position 1 binds items[0], "a". Otherwise a position maps straight
            // to its item.
            helper.setText3(android.R.id.text1, items.get(getItemCount() > items.size() ? position - 1 : position));
        }
    }

    /**
     * The row is a bare TextView, so textAt can read it without looking up an id.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(ViewGroup parent) {
            super(new TextView(parent.getContext()));
        }

        void show(String text) {
            ((TextView) itemView).setText(text);
        }
    }

    /**
     * With groups [x, y] and [z] the rows are H0, x, y, F0, H1, z, since group 1 has no footer.
     */
    static class Groups extends SectionedAdapter<Holder, Holder, Holder> {
        List<List<String>> groups = new ArrayList<>();

        @Override
        public boolean hasFooter(int group) {
            return group == 0;
        }

        @Override
        public int getChildCount(int group) {
            return groups.get(group).size();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public void onBindHeader(Holder holder, int group) {
            holder.show("H" + group);
        }

        @Override
        public void onBindFooter(Holder holder, int group) {
            holder.show("F" + group);
        }

        @Override
        public void onBindChild(Holder holder, int group, int child) {
            holder.show(groups.get(group).get(child));
        }

        @Override
        public Holder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            return new Holder(parent);
        }

        @Override
        public Holder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return new Holder(parent);
        }

        @Override
        public Holder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return new Holder(parent);
        }
    }

    @Before
    public void setUp() {
        // setup takes the activity through its lifecycle to resumed, so the RecyclerView set as
        // its content view has a window to lay out in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
    }

    /**
     * RecyclerView creates and binds rows only during layout, so each test calls this after
     * changing the adapter. 1600 px of exact height leaves room for every row the tests expect.
     */
    private void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 1600);
    }

    /**
     * Section rows are bare TextViews. For other rows the text is looked up by the platform text1
     * id.
     */
    private String textAt(int index) {
        View row = recyclerView.getChildAt(index);
        TextView text = row instanceof TextView ? (TextView) row : row.findViewById(android.R.id.text1);
        return text.getText().toString();
    }

    /**
     * Inflates the layout on its own to read its default text, so the expectations follow the
     * resource instead of a copied string. The layout's root must be a TextView.
     */
    private String layoutText(int layout) {
        return ((TextView) LayoutInflater.from(activity).inflate(layout, null)).getText().toString();
    }

    @Test
    public void listShowsItems() {
        recyclerView.setAdapter(new Texts(activity, new ArrayList<>(Arrays.asList("a", "b", "c"))));
        layout();
        assertEquals(3, recyclerView.getChildCount());
        assertEquals("a", textAt(0));
        assertEquals("c", textAt(2));
    }

    @Test
    public void listShowsEmptyAndErrorViewsAndRetries() {
        Texts adapter = new Texts(activity, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // With no items, the empty view is the only row: a RelativeLayout whose first child is the
        // empty layout.
        adapter.showDefaultEmptyView();
        layout();
        assertEquals(1, recyclerView.getChildCount());
        RelativeLayout container = (RelativeLayout) recyclerView.getChildAt(0);
        assertEquals(layoutText(R.layout.layout_list_empty), ((TextView) container.getChildAt(0)).getText().toString());

        boolean[] retried = {false};
        // The retry listener is set before the error view is shown. A click on the container row,
        // not on its text, must reach it.
        adapter.setRetryListener(() -> retried[0] = true);
        adapter.showErrorView();
        layout();
        container = (RelativeLayout) recyclerView.getChildAt(0);
        assertEquals(layoutText(R.layout.layout_list_error), ((TextView) container.getChildAt(0)).getText().toString());
        container.performClick();
        assertTrue(retried[0]);

        // The empty view is removed before new items are set, so the single item is the only row
        // and binds at position 0.
        adapter.removeEmptyView();
        adapter.setItems(new ArrayList<>(Arrays.asList("x")));
        layout();
        assertEquals(1, recyclerView.getChildCount());
        assertEquals("x", textAt(0));
    }

    @Test
    public void errorViewOverItemsKeepsItemRowsBelowIt() {
        Texts adapter = new Texts(activity, new ArrayList<>(Arrays.asList("a", "b")));
        recyclerView.setAdapter(adapter);
        adapter.showErrorView();
        layout();
        // The error row sits at position 0, above the two items, which raises the count from 2 to
        // 3.
        assertEquals(3, adapter.getItemCount());
        assertTrue(recyclerView.getChildAt(0) instanceof RelativeLayout);
        // the row below the error view is an item row of its own, not the error view's container
        ItemViewHolder row = adapter.createViewHolder(recyclerView, adapter.getItemViewType(1));
        // Binds position 1 through the adapter directly. The check then does not depend on how
        // many rows fit on screen.
        adapter.bindViewHolder(row, 1);
        assertEquals("a", ((TextView) row.itemView.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void sectionsShowHeadersChildrenAndFooters() {
        Groups adapter = new Groups();
        adapter.groups.add(Arrays.asList("x", "y"));
        adapter.groups.add(Arrays.asList("z"));
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        // Three spans per grid row; the lookup gets both the adapter and the grid so it can size
        // each position.
        grid.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, grid));
        recyclerView.setLayoutManager(grid);
        recyclerView.setAdapter(adapter);
        layout();

        String[] rows = {"H0", "x", "y", "F0", "H1", "z"};
        assertEquals(rows.length, recyclerView.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], textAt(i));
        }
        // headers and footers fill the row, children share it
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(3));
        // Position 2 is y, the second child of group 0, so its child index is 1.
        assertEquals(1, adapter.getChildIndex(2));
    }

    @Test
    public void sectionPositionsFollowAFullDataChange() {
        Groups adapter = new Groups();
        adapter.groups.add(Arrays.asList("x"));
        recyclerView.setAdapter(adapter);
        layout();
        // One group with a footer gives header, child and footer: 3 positions.
        assertEquals(3, adapter.getItemCount());

        adapter.groups.add(Arrays.asList("p", "q"));
        adapter.notifyDataSetChanged();
        layout();
        // The added group brings a header and two children but no footer, giving 3 + 3 = 6. H1
        // lands at position 3 and q, a child, at position 5.
        assertEquals(6, adapter.getItemCount());
        assertEquals("H1", textAt(3));
        assertEquals(SectionedAdapter.TYPE_CHILD, adapter.getItemViewType(5));
    }

    @Test
    public void removingTheErrorViewTellsTheList() {
        Texts adapter = new Texts(activity, new ArrayList<>(Arrays.asList("a", "b")));
        // The error view is shown before the observer is registered and with no RecyclerView
        // attached. Only the removal's notification can set the flag, and the count drops from 3
        // back to 2.
        adapter.showErrorView();
        boolean[] changed = {false};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        adapter.removeEmptyView();
        assertEquals(2, adapter.getItemCount());
        assertTrue(changed[0]);
    }
}
