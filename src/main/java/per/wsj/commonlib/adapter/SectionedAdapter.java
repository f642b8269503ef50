/*
 * Flattens groups into one RecyclerView list: each group contributes a header row, its child rows,
 * and a footer row when hasFooter is true. rebuildPositions counts the rows and fills parallel
 * arrays that map every flat position to its group, child index and header/footer flags. The
 * tables are rebuilt on attach, on a full notifyDataSetChanged through the registered observer,
 * and lazily when first queried. getItemViewType, onCreateViewHolder and onBindViewHolder then
 * dispatch to the subclass's header, footer or child hooks.
 */
package per.wsj.commonlib.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;
    public static final int TYPE_CHILD = -3;

    /**
     * Parallel per-position tables; header and footer rows store child index 0.
     */
    private int[] groupIndex = null;
    private int[] childIndex = null;
    private boolean[] isHeaderFlags = null;
    private boolean[] isFooterFlags = null;
    /**
     * getItemCount reports this cached value, which stays 0 until a rebuild runs.
     */
    private int itemCount = 0;

    public SectionedAdapter() {
        // The observer only overrides onChanged, so only a full notifyDataSetChanged rebuilds the
        // tables; range notifications leave them unchanged.
        this.registerAdapterDataObserver(new AdapterObserver());
    }

    private int computeItemCount() {
        int count = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            // Take two groups with 2 and 0 children, where only the first has a footer: they give
            // (2+1+1)+(0+1+0)=5 rows.
            count += getChildCount(i) + 1 + (hasFooter(i) ? 1 : 0);
        }
        return count;
    }

    private void rebuildPositions() {
        itemCount = computeItemCount();
        allocateArrays(itemCount);
        fillPositions();
    }

    private void allocateArrays(int size) {
        groupIndex = new int[size];
        childIndex = new int[size];
        isHeaderFlags = new boolean[size];
        isFooterFlags = new boolean[size];
    }

    public static void refreshPositions(SectionedAdapter adapter) {
        adapter.rebuildPositions();
    }

    private void setPosition(int pos, boolean isHeader, boolean isFooter, int section, int child) {
        isHeaderFlags[pos] = isHeader;
        isFooterFlags[pos] = isFooter;
        groupIndex[pos] = section;
        childIndex[pos] = child;
    }

    private void fillPositions() {
        int group = 0;
        int pos = 0;
        int groupCount = getGroupCount();
        // For that example the positions become: 0 header of g0, 1 and 2 children of g0, 3 footer
        // of g0, 4 header of g1.
        while (group < groupCount) {
            setPosition(pos, true, false, group, 0);
            pos++;
            int childCount = getChildCount(group);
            for (int child = 0; child < childCount; child++) {
                setPosition(pos, false, false, group, child);
                pos++;
            }
            if (hasFooter(group)) {
                setPosition(pos, false, true, group, 0);
                pos++;
            }
            group++;
        }
    }

    public boolean isFooter(int pos) {
        if (isFooterFlags == null) {
            rebuildPositions();
        }
        return isFooterFlags[pos];
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int pos) {
        if (groupIndex == null) {
            rebuildPositions();
        }
        final int section = groupIndex[pos];
        final int child = childIndex[pos];
        if (isHeader(pos)) {
            return getHeaderViewType(section);
        } else if (isFooter(pos)) {
            return getFooterViewType(section);
        } else {
            return getChildViewType(section, child);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rebuildPositions();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int pos) {
        // There is no lazy rebuild here; the tables are expected to exist from attach or from an
        // earlier getItemViewType call.
        final int section = groupIndex[pos];
        final int child = childIndex[pos];
        if (isHeader(pos)) {
            // The unchecked casts hold as long as each view type is created by the matching
            // onCreate hook.
            onBindHeader((H) viewholder, section);
        } else if (isFooter(pos)) {
            onBindFooter((F) viewholder, section);
        } else {
            onBindChild((VH) viewholder, section, child);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder kind is chosen from the view type alone. A subclass that overrides
        // getHeaderViewType or getFooterViewType must also override isHeaderViewType or
        // isFooterViewType to match.
        return (isHeaderViewType(viewType)
                ? onCreateHeaderViewHolder(viewGroup, viewType)
                : (isFooterViewType(viewType)
                ? onCreateFooterViewHolder(viewGroup, viewType)
                : onCreateChildViewHolder(viewGroup, viewType)
        )
        );
    }

    public boolean isHeader(int pos) {
        if (isHeaderFlags == null) {
            rebuildPositions();
        }
        return isHeaderFlags[pos];
    }

    public int getChildIndex(int position) {
        return childIndex[position];
    }

    public abstract boolean hasFooter(int group);

    public abstract int getChildCount(int group);

    public abstract int getGroupCount();

    public abstract void onBindHeader(H viewholder, int group);

    /**
     * Child rows default to TYPE_CHILD; any override must avoid the values that isHeaderViewType
     * and isFooterViewType accept.
     */
    public int getChildViewType(int group, int child) {
        return TYPE_CHILD;
    }

    public boolean isHeaderViewType(int viewtype) {
        return viewtype == TYPE_HEADER;
    }

    public abstract F onCreateFooterViewHolder(ViewGroup viewGroup, int viewType);

    public boolean isFooterViewType(int viewtype) {
        return viewtype == TYPE_FOOTER;
    }

    public int getHeaderViewType(int group) {
        return TYPE_HEADER;
    }

    public abstract void onBindFooter(F viewholder, int group);

    public abstract void onBindChild(VH viewholder, int group, int child);

    public abstract VH onCreateChildViewHolder(ViewGroup viewGroup, int viewType);

    public abstract H onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType);

    public int getFooterViewType(int group) {
        return TYPE_FOOTER;
    }

    public class AdapterObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            SectionedAdapter.refreshPositions(SectionedAdapter.this);
        }
    }

}
