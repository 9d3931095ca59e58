package galsazo.view.repeat;

/**
 * Description: Notifier adapter about data changed, do not call {@link Adapter} method.
 */

public interface AdapterNotifier {

    /**
     * Maps a position within one section to its position in the whole list; the notify methods
     * take section-relative positions.
     */
    int getAdapterPosition(int relativePosition);

    void notifyDataSetChanged();

    void notifyItemChanged(int relativePosition);

    void notifyItemInserted(int relativePosition);

    void notifyItemRemoved(int relativePosition);

    void notifyItemRangeChanged(int relativePositionStart, int itemCount);

    void notifyItemRangeInserted(int relativePositionStart, int itemCount);

    void notifyItemRangeRemoved(int relativePositionStart, int itemCount);

}
