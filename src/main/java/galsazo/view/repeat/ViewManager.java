/*
 * Declares the operations on the items of a repeating view: binding a fresh list, adding,
 * inserting, updating, replacing and removing items, and choosing which are selected. Each
 * changing call returns the manager so calls can be chained. Most calls come in two forms, one by
 * position and one by the items themselves, and the queries report what selection allows and what
 * is selected.
 */
package galsazo.view.repeat;

import java.util.List;

/**
 * 数据管理:绑定、增删改与选择
 */
public interface ViewManager<DATA> {

    ViewManager<DATA> bind(List<DATA> items);

    ViewManager<DATA> append(List<DATA> items);

    ViewManager<DATA> append(DATA... items);

    ViewManager<DATA> insert(int position, List<DATA> items);

    ViewManager<DATA> insert(int position, DATA... items);

    ViewManager<DATA> update(int position);

    ViewManager<DATA> update(DATA... items);

    ViewManager<DATA> insertOrReplace(DATA... items);

    ViewManager<DATA> remove(int position);

    ViewManager<DATA> remove(DATA... items);

    List<DATA> getData();

    ViewManager<DATA> selected(int position);

    ViewManager<DATA> selected(DATA... items);

    ViewManager<DATA> unSelected(int position);

    ViewManager<DATA> unSelected(DATA... items);

    ViewManager<DATA> toggleSelected(int position);

    ViewManager<DATA> toggleSelected(DATA... items);

    boolean isCanSelected(int position);

    boolean isCanSelected(DATA item);

    boolean isSelected(int position);

    boolean isSelected(DATA item);

    int getSelectedCount();

    List<DATA> getSelected();
}
