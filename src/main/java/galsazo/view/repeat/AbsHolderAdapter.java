/*
 * Base for the section adapters. It keeps the Adapter it is bound to and forwards each notify call
 * after turning the section position into a list position with getAdapterPosition.
 */
package galsazo.view.repeat;

public abstract class AbsHolderAdapter<H extends Holder> implements HolderAdapter<H> {

    /**
     * Set by bindAdapter; every notify method dereferences it, so calling one before binding
     * throws NullPointerException.
     */
    private Adapter mAdapter;

    @Override
    public final void bindAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public final void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public final void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(getAdapterPosition(position));
    }

    @Override
    public final void notifyItemInserted(int position) {
        mAdapter.notifyItemInserted(getAdapterPosition(position));
    }

    @Override
    public final void notifyItemRemoved(int position) {
        mAdapter.notifyItemRemoved(getAdapterPosition(position));
    }

    /**
     * Range calls shift only the start position; the item count passes through unchanged.
     */
    @Override
    public final void notifyItemRangeChanged(int positionStart, int itemCount) {
        mAdapter.notifyItemRangeChanged(getAdapterPosition(positionStart), itemCount);
    }

    @Override
    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        mAdapter.notifyItemRangeInserted(getAdapterPosition(positionStart), itemCount);
    }

    @Override
    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        mAdapter.notifyItemRangeRemoved(getAdapterPosition(positionStart), itemCount);
    }

    protected final Adapter getAdapter() {
        return mAdapter;
    }
}
