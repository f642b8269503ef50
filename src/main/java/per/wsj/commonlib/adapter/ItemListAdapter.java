/*
 * Generic RecyclerView adapter over a caller-supplied list; subclasses supply the row layout and
 * bind each row through a ViewFinder. The mutators change the shared list and then send the
 * matching notify call, either a precise range or a full refresh. An empty, error or custom layout
 * goes into one reused RelativeLayout shown as an extra row at position 0 (view type headerType).
 * That row spans a grid's full width and calls the retry listener when clicked, and
 * removeEmptyView drops it again. Item click and long-click listeners are attached on each bind
 * when they are set.
 */
package per.wsj.commonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import per.wsj.commonlib.R;

public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    public Context context;
    public List<T> items;
    public OnItemClickCallback<T> itemCallback;
    public AdapterView.OnItemClickListener onItemClickListener;
    public AdapterView.OnItemLongClickListener onItemLongClickListener;

    private RelativeLayout emptyContainer;
    private RecyclerView recyclerView;
    /**
     * headerType tags the row holding the empty/error container, and emptyType tags every ordinary
     * item row; getItemViewType only ever returns these two values.
     */
    private int headerType = 0;
    private int emptyType = 1;
    private View emptyView = null;
    private OnRetryListener retryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public interface OnItemClickCallback<T> {
        void onItemClick(View view, T t, int position);
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }


    public ItemListAdapter(Context context, List<T> items) {
        this.context = context;
        // The list is kept by reference, so later mutator calls change the caller's list too.
        this.items = items;
    }

    public void setItemClickCallback(OnItemClickCallback<T> itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setItems(List<T> items) {
        // A null argument empties the current list in place instead of replacing it.
        if (items != null) {
            this.items = items;
        } else {
            this.items.clear();

        }
        notifyDataSetChanged();
    }

    public void updateItem(int position, T item) {
        // position must be within 0..size-1. Removing and re-adding keeps the item at the same
        // index, and the item is sent as the change payload.
        if (item == null) return;
        items.remove(position);
        items.add(position, item);
        notifyItemChanged(position, item);
    }

    public void replaceItem(T item, int position) {
        if (position < 0 || position >= items.size() || item == null) return;
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void addItem(T item) {
        if (item != null) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    public void addItemFirst(T item) {
        if (item != null) {
            items.add(0, item);
            notifyItemInserted(0);
        }

    }

    public void prependItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            // The inserted range starts at the old size: 5 items plus 3 appended gives start 5 and
            // count 3.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    public void addItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        if (items != null) {
            // Removes only the first element equal to item, then refreshes every row.
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    public void removeItemAt(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }

        if (items != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clearItems() {
        if (items != null) {
            // The size is read before clearing, because afterwards it would be 0 and no rows would
            // be reported removed.
            notifyItemRangeRemoved(0, items.size());
            items.clear();
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void showErrorView() {
        setEmptyLayout(R.layout.layout_list_error);
    }

    public void showEmptyLayout(int layoutId) {
        setEmptyLayout(layoutId);
    }

    public void showDefaultEmptyView() {
        setEmptyLayout(-1);
    }

    public void removeEmptyView() {
        emptyView = null;
        if (emptyContainer != null) {
            emptyContainer.removeAllViews();
        }
        notifyDataSetChanged();
    }

    public void setEmptyViewClickListener(View.OnClickListener listener) {
        if (emptyView != null)
            emptyView.setOnClickListener(listener);

    }

    @Override
    public int getItemCount() {
        // An active empty view adds one row at position 0, in front of the items.
        if (emptyView != null) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyView == null) {
            return emptyType;
        } else {
            if (position == 0) {
                return headerType;
            }
        }
        // Rows after the empty view are items; super's 0 would be headerType and reuse its container.
        return emptyType;
    }

    /**
     * With the default view types, this receives emptyType (1) for every item row.
     */
    public abstract int getItemLayoutRes(int viewType);

    public abstract void bindItem(ViewFinder helper, int position);

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setEmptyLayout(int layoutRes) {
        emptyView = null;
        // -1 selects the built-in empty layout, and any other value is inflated as a layout
        // resource; recyclerView supplies layout params without attaching the view.
        if (layoutRes == -1) {
            emptyView = LayoutInflater.from(context).inflate(R.layout.layout_list_empty, recyclerView, false);
        } else {
            emptyView = LayoutInflater.from(context).inflate(layoutRes, recyclerView, false);
        }
        // The container is created once and kept, so the header holder built around it stays valid
        // when the empty layout changes; removeAllViews keeps exactly one child in it.
        if (emptyContainer == null) {
            emptyContainer = new RelativeLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            emptyContainer.setLayoutParams(params);
        }
        emptyContainer.removeAllViews();
        emptyContainer.addView(emptyView);
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);

    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Every header row reuses the same container view.
        if (emptyView != null && viewType == headerType) {
            return new ItemViewHolder(emptyContainer);
        } else {
            view = LayoutInflater.from(context).inflate(getItemLayoutRes(viewType), parent, false);
        }

        return new ItemViewHolder(view);

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a grid, the empty/error row spans all columns while each item takes one
                    // cell.
                    return getItemViewType(position) == headerType ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The header row only triggers the retry listener and is never passed to bindItem.
        if (getItemViewType(position) == headerType) {
            holder.itemView.setOnClickListener(this::onRetryClick);
            return;
        }
        bindItem(holder.getHelper(), position);
        if (onItemClickListener != null) {
            // The position is read from the holder at click time rather than captured at bind
            // time, so it follows later inserts and removals.
            holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, v));
        }

    }

    private void onRetryClick(View v) {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    @Nullable
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Nullable
    public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    private void onItemClick(@NonNull ItemViewHolder holder, View v) {
        // No AdapterView exists here, so the parent argument is null.
        this.onItemClickListener.onItemClick(null, v, holder.getAdapterPosition(), holder.getItemId());
    }

    private boolean onItemLongClick(@NonNull ItemViewHolder holder, View v) {
        this.onItemLongClickListener.onItemLongClick(null, v, holder.getAdapterPosition(), holder.getItemId());
        // Returning false reports the long press as not consumed.
        return false;
    }
}
