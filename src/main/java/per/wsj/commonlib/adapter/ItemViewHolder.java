/*
 * Row holder that creates, or reuses, the ViewFinder tied to its item view, so bind code gets
 * cached child lookups.
 */
package per.wsj.commonlib.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private ViewFinder helper;

    public ItemViewHolder(View itemView) {
        super(itemView);
        helper = ViewFinder.of(itemView);
    }
    public ViewFinder getHelper() {
        return helper;
    }

}
