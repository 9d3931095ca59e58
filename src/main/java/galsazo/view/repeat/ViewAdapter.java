/*
 * Base for item adapters: maps positions through the owning adapter and gives every row holder
 * type 0 unless a subclass overrides getHolderType.
 */
package galsazo.view.repeat;

/**
 * 适配
 */

public abstract class ViewAdapter<VH extends ViewHolder> extends AbsHolderAdapter<VH> {

    private static final int DEFAULT_VIEW_HOLDER_TYPE = 0;

    @Override
    public final int getAdapterPosition(int position) {
        return getAdapter().getViewAdapterPosition(position);
    }

    @Override
    public int getHolderType(int position) {
        return DEFAULT_VIEW_HOLDER_TYPE;
    }
}
