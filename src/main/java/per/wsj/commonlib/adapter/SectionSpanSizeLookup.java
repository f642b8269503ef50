/*
 * Grid span rule for a SectionedAdapter: section header and footer rows stretch across every
 * column, while child rows take a single cell.
 */
package per.wsj.commonlib.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public SectionedAdapter<?, ?, ?> adapter = null;
    public GridLayoutManager gridLayoutManager = null;

    public SectionSpanSizeLookup(SectionedAdapter<?, ?, ?> adapter, GridLayoutManager gridLayoutManager) {
        this.adapter = adapter;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        final SectionedAdapter<?, ?, ?> secadapter = this.adapter;
        // isHeader and isFooter build the adapter's position tables first if they were never
        // built.
        if (secadapter.isHeader(position) || secadapter.isFooter(position)) {
            return gridLayoutManager.getSpanCount();
        }
        return 1;
    }
}
