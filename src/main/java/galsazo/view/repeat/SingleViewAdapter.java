/*
 * Keeps the bound item list and a selection list for a RecyclerView adapter, and turns each edit
 * into the matching fine-grained notification so only the affected rows rebind. Items are located
 * by equals through indexOf, and selection holds the items themselves rather than positions.
 * SelectedAble items decide whether they may be selected, and the single-selection flag makes each
 * new selection first drop the previous one. A count of selectable items is kept next to the list
 * so isSelectedAll can compare it with the selection size.
 */
package galsazo.view.repeat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单一管理适配器
 */
public abstract class SingleViewAdapter<DATA, VH extends ViewHolder> extends ViewAdapter<VH> implements ViewManager<DATA> {

    /**
     * Null until bind is called; getCount copes with that, but append, insert and the other edits
     * need a bound list.
     */
    private List<DATA> mList;
    private List<DATA> mSelectedList;
    private boolean mSingleSelected;
    /**
     * Number of items in mList that isCanSelected accepts; bind recounts it, append and insert add
     * to it and remove(int) subtracts.
     */
    private int mDataMaxCanSelectedCount;
    private OnSelectedListener<DATA> mOnSelectedListener;

    public SingleViewAdapter() {
        mSelectedList = new ArrayList<>();
    }

    @Override
    public int getCount() {

        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindHolder(VH holder, int position) {
        final DATA data = mList.get(position);
        holder.bindData(data);
    }

    @Override
    public ViewManager<DATA> bind(List<DATA> items) {
        // The given list object itself is kept and later edited by append, insert and remove, so
        // it must be a mutable list such as an ArrayList; the old selection is cleared.
        mList = items;
        mSelectedList.clear();
        initDataMacCanSelectedCount();
        notifyDataSetChanged();
        return this;
    }

    private void initDataMacCanSelectedCount() {
        int itemSelectedCount = 0;
        for (DATA data : mList) {
            if (isCanSelected(data)) {
                itemSelectedCount++;
            }
        }
        mDataMaxCanSelectedCount = itemSelectedCount;
    }

    @Override
    public ViewManager<DATA> append(List<DATA> items) {
        // The first new row takes the old size as position, e.g. 5 items plus 3 appended reports
        // rows 5 to 7 as inserted.
        final int position = mList.size();
        mList.addAll(items);
        appendDataMaxCanSelectedCount(items);
        notifyItemRangeInserted(position, items.size());
        return this;
    }

    private void appendDataMaxCanSelectedCount(List<DATA> items) {
        int itemSelectedCount = 0;
        for (DATA data : items) {
            if (isCanSelected(data)) {
                itemSelectedCount++;
            }
        }
        mDataMaxCanSelectedCount += itemSelectedCount;
    }

    @Override
    public ViewManager<DATA> append(DATA... items) {
        if (items != null && items.length != 0) {
            append(Arrays.asList(items));
        }
        return this;
    }

    @Override
    public ViewManager<DATA> insert(int position, List<DATA> items) {
        // Position must lie between 0 and the current size; the inserted rows shift later ones,
        // which the range notification tells the recycler.
        mList.addAll(position, items);
        appendDataMaxCanSelectedCount(items);
        notifyItemRangeInserted(position, items.size());
        return this;
    }

    @Override
    public ViewManager<DATA> insert(int position, DATA... items) {
        if (items != null && items.length != 0) {
            insert(position, Arrays.asList(items));
        }
        return this;
    }

    @Override
    public ViewManager<DATA> update(int position) {
        notifyItemChanged(position);
        return this;
    }

    @Override
    public ViewManager<DATA> update(DATA... items) {
        if (items != null && items.length != 0) {
            for (DATA data : items) {
                final int position = indexOf(data);
                if (position == -1) {
                    // Updating an item that equals nothing in the list throws rather than being
                    // skipped.
                    throw new UnsupportedOperationException("不能操作不存在列表中的条目：" + data.toString());
                }
                update(position);
            }
        }
        return this;
    }

    @Override
    public ViewManager<DATA> insertOrReplace(DATA... items) {
        if (items != null && items.length != 0) {
            for (DATA item : items) {
                final int position = indexOf(item);
                if (position == -1) {
                    append(item);
                } else {
                    // An existing equal item is removed, also from the selection, and the new
                    // object goes into its slot, so only a change at that position is reported.
                    removeData(position);
                    mList.add(position, item);
                    update(position);
                }
            }
        }
        return this;
    }

    @Override
    public ViewManager<DATA> remove(int position) {
        // Selectability is read before removal because the item is gone from mList afterwards.
        final boolean canSelected = isCanSelected(position);
        removeData(position);
        if (canSelected) {
            mDataMaxCanSelectedCount -= 1;
        }
        notifyItemRemoved(position);
        return this;
    }

    @Override
    public ViewManager<DATA> remove(DATA... items) {
        if (items != null && items.length != 0) {
            for (DATA data : items) {
                final int position = indexOf(data);
                if (position == -1) {
                    throw new UnsupportedOperationException("不能移除不存在的条目：" + data.toString());
                }
                // The notification uses the index found before the removal, which is where the row
                // was.
                removeData(data);
                notifyItemRemoved(position);
            }
        }
        return this;
    }

    @Override
    public List<DATA> getData() {
        return mList;
    }

    @Override
    public ViewManager<DATA> selected(int position) {
        selected(mList.get(position));
        return this;
    }

    @Override
    public ViewManager<DATA> selected(DATA... items) {
        if (items != null && items.length != 0) {
            for (DATA item : items) {
                // Items that may not be selected or are already selected are skipped silently.
                if (!isCanSelected(item) || isSelected(item)) {
                    continue;
                }
                // In single-selection mode the previous item is deselected before the existence
                // check, so selecting an unknown item still clears the old selection before
                // throwing.
                checkSingleSelectedMode();
                final int position = indexOf(item);
                if (position == -1) {
                    throw new UnsupportedOperationException("不能选中不存在的条目:" + item.toString());
                }
                addSelected(item);
                // Rebinds the row through update(DATA...), so the holder can draw its selected
                // state.
                update(item);
            }
        }
        return this;
    }

    @Override
    public ViewManager<DATA> unSelected(int position) {
        unSelected(mList.get(position));
        return this;
    }

    @Override
    public ViewManager<DATA> unSelected(DATA... items) {
        if (items != null && items.length != 0) {
            for (DATA item : items) {
                if (!isCanSelected(item) || !isSelected(item)) {
                    continue;
                }

                // Deselection notifies no listener; only addSelected calls mOnSelectedListener.
                removeSelected(item);
                update(item);
            }
        }
        return this;
    }

    @Override
    public ViewManager<DATA> toggleSelected(int position) {
        if (isSelected(position)) {
            unSelected(position);
        } else {
            selected(position);
        }

        return this;
    }

    @Override
    public ViewManager<DATA> toggleSelected(DATA... items) {
        if (items != null && items.length != 0) {
            for (DATA item : items) {
                if (!(isCanSelected(item))) {
                    continue;
                }
                // Unlike selected, this path does not check that the item is in the list.
                if (isSelected(item)) {
                    removeSelected(item);
                    update(item);
                } else {
                    checkSingleSelectedMode();
                    addSelected(item);
                    update(item);
                }
            }
        }
        return this;
    }

    private void checkSingleSelectedMode() {
        // In single mode the selection never holds more than one item, so exactly one means an
        // earlier choice to drop.
        if (mSingleSelected && mSelectedList.size() == 1) {
            unSelected(mSelectedList.get(0));
        }
    }

    @Override
    public boolean isCanSelected(int position) {
        return isCanSelected(mList.get(position));
    }

    @Override
    public boolean isCanSelected(DATA item) {
        // Items not implementing SelectedAble are always selectable.
        if (item instanceof SelectedAble) {
            return ((SelectedAble) item).canSelected();
        }
        return true;
    }

    @Override
    public boolean isSelected(int position) {
        return isSelected(mList.get(position));
    }

    @Override
    public boolean isSelected(DATA item) {
        return mSelectedList.contains(item);
    }

    @Override
    public int getSelectedCount() {
        return mSelectedList.size();
    }

    @Override
    public List<DATA> getSelected() {
        // Returns the live selection list, so it changes with later selections.
        return mSelectedList;
    }

    private int indexOf(DATA item) {
        return mList.indexOf(item);
    }

    private void addSelected(DATA item) {
        mSelectedList.add(item);

        if (mOnSelectedListener != null) {
            // The listener gets the item's current index, found by equals.
            mOnSelectedListener.onSelected(indexOf(item), item);
        }
    }

    private void removeSelected(DATA item) {
        mSelectedList.remove(item);
    }

    private void removeData(DATA item) {
        mList.remove(item);
        removeSelected(item);
    }

    private void removeData(int position) {
        // The selection is cleared first while the position still points at the item.
        removeSelected(mList.get(position));
        mList.remove(position);
    }

    private boolean isSelectedAll() {
        // An empty list never counts as fully selected, even when both counts are 0.
        return getCount() != 0 && getSelectedCount() == mDataMaxCanSelectedCount;
    }

    void setOnSelectedListener(OnSelectedListener<DATA> listener) {
        mOnSelectedListener = listener;
    }

    SingleViewAdapter<DATA, VH> singleSelected(boolean singleSelected) {
        mSingleSelected = singleSelected;
        return this;
    }
}
