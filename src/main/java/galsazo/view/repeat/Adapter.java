/*
 * RecyclerView adapter that stacks three optional sections, headers, items and footers, each
 * served by its own sub-adapter, into one list ordered headers first, then items, then footers.
 * getItemViewType records each header type it hands out so that onCreateViewHolder can send that
 * type to the header factory. Footers are recognised only by the type Integer.MAX_VALUE, and every
 * other type goes to the item factory. Binding converts the global position back to a section
 * position before delegating, and the position helpers convert both ways for the sub-adapters'
 * notify calls. Header and footer rows span the full width in grid and staggered layouts.
 */
package galsazo.view.repeat;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Set;
import java.util.TreeSet;

/**
 * Description: {@link RecyclerView.Adapter}.
 * 1.New {@link HeaderHolder} {@link ViewHolder} {@link FooterHolder}.
 * 2.Note:{@link FooterHolder} default type is {@link Integer#MAX_VALUE}
 */

public class Adapter<VH extends ViewHolder> extends RecyclerView.Adapter<Holder.RecyclerViewHolder> implements IAdapter<VH> {

    /**
     * Header types returned by getItemViewType since position 0 was last queried. isHeader reads
     * this set, so a type is created as a header only after it has been returned here.
     */
    private final Set<Integer> mHeaderTypes = new TreeSet<>();
    /**
     * Footer types seen in the same pass, kept only to reject a header that reuses one; isFooter
     * does not read this set.
     */
    private final Set<Integer> mFooterTypes = new TreeSet<>();
    /**
     * Null until bindRepeatView runs; the setters skip notifyDataSetChanged while it is null.
     */
    private RepeatView mRepeatView;
    private HeaderAdapter<HeaderHolder> mHeaderAdapter;
    private ViewAdapter<VH> mViewAdapter;
    private FooterAdapter<FooterHolder> mFooterAdapter;
    /**
     * Handed to each ViewHolder when it is created, so a listener set later reaches only holders
     * created after it.
     */
    private OnHolderClickListener<VH> mItemClickListener;
    private OnSelectedListener mOnSelectedListener;

    void bindRepeatView(RepeatView repeatView) {
        mRepeatView = repeatView;
    }

    /**
     * Builds the section holder for the type and binds it to this adapter before onCreate runs
     * with the parent. It returns the RecyclerView wrapper that the holder carries.
     */
    @Override
    public final Holder.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = onCreateHolder(viewType);
        holder.bindAdapter(this);
        holder.onCreate(parent);
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setOnHolderClickListener(mItemClickListener);
        }
        return holder.getViewHolder();
    }

    /**
     * Header types are checked first. An item type equal to a recorded header type or to
     * Integer.MAX_VALUE is therefore created by the header or footer factory instead of the item
     * factory.
     */
    private Holder onCreateHolder(int viewType) {
        if (isHeader(viewType)) {
            return onCreateHeaderHolder(viewType);
        } else if (isFooter(viewType)) {
            return onCreateFooterHolder(viewType);
        } else {
            return onCreateViewHolder(viewType);
        }
    }

    /**
     * Throws IllegalStateException when no header adapter is set; the item and footer factories
     * below do the same.
     */
    @Override
    public HeaderHolder onCreateHeaderHolder(int viewType) {
        if (mHeaderAdapter != null) {
            return mHeaderAdapter.onCreateHolder(viewType);
        } else {
            throw new IllegalStateException("onCreateHeaderHolder");
        }
    }

    @Override
    public VH onCreateViewHolder(int viewType) {
        if (mViewAdapter != null) {
            return mViewAdapter.onCreateHolder(viewType);
        } else {
            throw new IllegalStateException("onCreateViewHolder");
        }
    }

    @Override
    public FooterHolder onCreateFooterHolder(int viewType) {
        if (mFooterAdapter != null) {
            return mFooterAdapter.onCreateHolder(viewType);
        } else {
            throw new IllegalStateException("onCreateFooterHolder");
        }
    }

    @Override
    public final void onBindViewHolder(Holder.RecyclerViewHolder holder, int position) {
        onBindHolder(holder.getHolder(), position);
    }

    /**
     * Splits the global position by section. With 2 headers, 5 items and 1 footer, positions 0-1
     * bind headers 0-1, positions 2-6 bind items 0-4, and position 7 binds footer 0. The casts
     * rely on the holder having been created for the same section.
     */
    private void onBindHolder(Holder holder, int position) {
        int headerCount = getHeaderCount();
        int viewCount = getViewCount();
        int footerCount = getFooterCount();
        int maxHeaderCount = headerCount;
        int maxViewCount = maxHeaderCount + viewCount;
        int maxFooterCount = maxViewCount + footerCount;
        //header
        if (headerCount > 0 && position < maxHeaderCount) {
            onBindHeaderHolder((HeaderHolder) holder, position);
        } else if (maxFooterCount > 0 && position >= maxViewCount) { //footer
            onBindFooterHolder((FooterHolder) holder, position - maxViewCount);
        } else { //item
            onBindViewHolder((VH) holder, position - maxHeaderCount);
        }
    }

    @Override
    public void onBindHeaderHolder(HeaderHolder holder, int position) {
        if (mHeaderAdapter != null) {
            mHeaderAdapter.onBindHolder(holder, position);
        } else {
            throw new IllegalStateException("onCreateHeaderHolder:" + position);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (mViewAdapter != null) {
            mViewAdapter.onBindHolder(holder, position);
        } else {
            throw new IllegalStateException("onBindViewHolder:" + position);
        }
    }

    @Override
    public void onBindFooterHolder(FooterHolder holder, int position) {
        if (mFooterAdapter != null) {
            mFooterAdapter.onBindHolder(holder, position);
        } else {
            throw new IllegalStateException("onCreateHeaderHolder:" + position);
        }
    }

    /**
     * Total of all three sections; an unset sub-adapter counts as zero.
     */
    @Override
    public final int getItemCount() {
        return getHeaderCount() + getViewCount() + getFooterCount();
    }

    @Override
    public int getHeaderCount() {
        return mHeaderAdapter == null ? 0 : mHeaderAdapter.getCount();
    }

    @Override
    public int getViewCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getCount();
    }

    @Override
    public int getFooterCount() {
        return mFooterAdapter == null ? 0 : mFooterAdapter.getCount();
    }

    /**
     * Both type sets are cleared whenever position 0 is queried, then refilled as positions are
     * requested. A header and a footer that share a type throw IllegalArgumentException, but only
     * once both have been seen in the same pass; item types are never checked.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            mHeaderTypes.clear();
            mFooterTypes.clear();
        }
        int viewType;
        int headerCount = getHeaderCount();
        int viewCount = getViewCount();
        int footerCount = getFooterCount();
        int maxHeaderCount = headerCount;
        int maxViewCount = maxHeaderCount + viewCount;
        int maxFooterCount = maxViewCount + footerCount;
        if (headerCount > 0 && position < maxHeaderCount) { //header
            viewType = getHeaderType(position);
            if (mFooterTypes.contains(viewType)) {
                throw new IllegalArgumentException(String.format("The headerType of %d has been used by FooterHolder.",
                        viewType));
            }
            // remembered so that onCreateHolder can recognise header types
            mHeaderTypes.add(viewType);
        } else if (maxFooterCount > 0 && position >= maxViewCount) { //footer
            viewType = getFooterType(position - maxViewCount);
            if (mHeaderTypes.contains(viewType)) {
                throw new IllegalArgumentException(String.format("The footerType of %d has been used by HeaderHolder.",
                        viewType));
            }
            mFooterTypes.add(viewType);
        } else { //item
            viewType = getViewType(position - maxHeaderCount);
        }
        return viewType;
    }

    /**
     * Called only when the header count is above zero, which requires a header adapter, so no null
     * check is needed here; the same holds for the item and footer methods below.
     */
    @Override
    public int getHeaderType(int position) {
        return mHeaderAdapter.getHolderType(position);
    }

    @Override
    public int getViewType(int position) {
        return mViewAdapter.getHolderType(position);
    }

    @Override
    public int getFooterType(int position) {
        return mFooterAdapter.getHolderType(position);
    }

    @Override
    public int getHeaderAdapterPosition(int position) {
        return position;
    }

    /**
     * Maps an item index to a global position: with 2 headers, item 3 is position 5.
     */
    @Override
    public int getViewAdapterPosition(int position) {
        return getHeaderCount() + position;
    }

    /**
     * With 2 headers and 5 items, footer 0 is at position 7.
     */
    @Override
    public int getFooterAdapterPosition(int position) {
        return getHeaderCount() + getViewCount() + position;
    }

    @Override
    public int getHeaderRelativePosition(int position) {
        return position;
    }

    /**
     * Inverse of getViewAdapterPosition: with 2 headers, position 5 gives item 3.
     */
    @Override
    public int getViewRelativePosition(int position) {
        return position - getHeaderCount();
    }

    @Override
    public int getFooterRelativePosition(int position) {
        return position - getHeaderCount() - getViewCount();
    }

    @Override
    public boolean isHeader(int viewType) {
        return mHeaderTypes.contains(viewType);
    }

    /**
     * Only Integer.MAX_VALUE counts, which is the default of FooterAdapter.getHolderType. A footer
     * that returns another type is created by the item factory.
     */
    @Override
    public boolean isFooter(int viewType) {
        return viewType == Integer.MAX_VALUE;
    }

    /**
     * The lookup is set only at attach time and replaces any earlier one, so the GridLayoutManager
     * must already be on the RecyclerView. Header and footer positions take the whole span count,
     * and items take one span.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderOrFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(Holder.RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, header and footer rows take the full span, as in the grid layout.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && isHeaderOrFooter(holder.getLayoutPosition())) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * True outside the item range: with 2 headers and 5 items, this covers positions 0 and 1 and
     * positions 7 onward.
     */
    private final boolean isHeaderOrFooter(int position) {
        return position < getHeaderCount() || position >= (getHeaderCount() + getViewCount());
    }

    /**
     * The adapter must not be null, since bindAdapter is called on it directly. A refresh happens
     * only when a RepeatView is bound and at least one header exists.
     */
    public Adapter<VH> setHeaderAdapter(HeaderAdapter<HeaderHolder> headerAdapter) {
        mHeaderAdapter = headerAdapter;
        headerAdapter.bindAdapter(this);
        if (mRepeatView != null && getHeaderCount() > 0) {
            notifyDataSetChanged();
        }
        return this;
    }

    public Adapter<VH> setViewAdapter(ViewAdapter<VH> viewHolderAdapter) {
        mViewAdapter = viewHolderAdapter;
        viewHolderAdapter.bindAdapter(this);
        if (mRepeatView != null && getViewCount() > 0) {
            notifyDataSetChanged();
        }
        // A selection listener given earlier through onSelected is passed on here, so the two
        // calls may come in either order.
        if (mOnSelectedListener != null && viewHolderAdapter instanceof SingleViewAdapter) {
            ((SingleViewAdapter) mViewAdapter).setOnSelectedListener(mOnSelectedListener);
        }
        return this;
    }

    public ViewAdapter<VH> getViewAdapter() {
        return mViewAdapter;
    }

    /**
     * Null is accepted and removes the footers. Unlike the other setters, this one refreshes
     * whenever a RepeatView is bound, even when there are no footers.
     */
    public Adapter<VH> setFooterAdapter(FooterAdapter<FooterHolder> footerAdapter) {
        mFooterAdapter = footerAdapter;
        if (footerAdapter != null) {
            footerAdapter.bindAdapter(this);
        }
        if (mRepeatView != null) {
            notifyDataSetChanged();
        }
        return this;
    }

    public Adapter<VH> onClick(OnHolderClickListener<VH> itemClickListener) {
        mItemClickListener = itemClickListener;
        return this;
    }

    /**
     * Stored for later setViewAdapter calls, and passed on now only if the current item adapter is
     * a SingleViewAdapter.
     */
    public Adapter<VH> onSelected(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
        if (mViewAdapter != null && mViewAdapter instanceof SingleViewAdapter) {
            ((SingleViewAdapter) mViewAdapter).setOnSelectedListener(mOnSelectedListener);
        }
        return this;
    }
}
