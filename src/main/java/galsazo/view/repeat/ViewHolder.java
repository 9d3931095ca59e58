/*
 * Routes clicks on the item view to an optional listener and, depending on the click mode a
 * subclass returns, into selection changes. Selection state is kept by the adapter's view adapter
 * acting as a ViewManager and keyed by the bound data, not by the holder.
 */
package galsazo.view.repeat;

import android.view.View;

/**
 * 封装了选择模式/点击模式
 *
 * @see SelectedHolder
 */
abstract public class ViewHolder<T> extends Holder<T> implements SelectedHolder {

  /**
   * 不响应点击
   */
  protected final static int CLICK_MODE_NONE = 0;

  /**
   * 普通点击模式,响应点击
   */
  protected final static int CLICK_MODE_NORMAL = 1;

  /**
   * 点击后进入选择模式.与CLICK_TO_TOGGLE_SELECTED的区别在于,这个模式只可以被选中,不可以被取消选择
   */
  protected final static int CLICK_MODE_CLICK_TO_SELECTED = 2;

  /**
   * 点击进入后进入选择模式并切换选择状态
   */
  protected final static int CLICK_MODE_CLICK_TO_TOGGLE_SELECTED = 3;

  /**
   * 点击事件监听器
   */
  protected OnHolderClickListener mOnItemClickListener;

  /**
   * Every later click on the item view goes through onClick, which subclasses can override.
   */
  @Override protected void onViewCreated(View itemView) {
    super.onViewCreated(itemView);
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ViewHolder.this.onClick();
      }
    });
  }

  @Override protected void onBindData(T data) {
    super.onBindData(data);
  }

  /**
   * 点击处理
   */
  protected void onClick() {

    // The listener is notified before selection changes.
    if (getClickMode() != CLICK_MODE_NONE && mOnItemClickListener != null) {
      mOnItemClickListener.onHolderClick(this);
    }

    // 处理选择逻辑
    if (getClickMode() == CLICK_MODE_CLICK_TO_SELECTED) {
      selected();
    } else if (getClickMode() == CLICK_MODE_CLICK_TO_TOGGLE_SELECTED) {
      toggleSelected();
    }
  }

  @Override public boolean isSelected() {
    return getViewManager().isSelected(getData());
  }

  @Override public void selected() {
    // Skips the manager call when the data is already selected.
    if (isSelected()) {
      return;
    }
    getViewManager().selected(getData());
  }

  @Override public void unSelected() {
    if (!isSelected()) {
      return;
    }
    getViewManager().unSelected(getData());
  }

  /**
   * No guard here, unlike selected and unSelected.
   */
  @Override public void toggleSelected() {
    getViewManager().toggleSelected(getData());
  }

  private ViewManager<T> getViewManager() {

    // If the view adapter is not a ViewManager, every selection call throws
    // UnsupportedOperationException.
    ViewAdapter viewAdapter = getAdapter().getViewAdapter();

    if (viewAdapter instanceof ViewManager) {
      return (ViewManager<T>) viewAdapter;
    }

    throw new UnsupportedOperationException(
        "The SelectedHolder must with a Adapter which implements ViewManager");
  }

  protected void setOnHolderClickListener(OnHolderClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  /**
   * 点击模式
   */
  protected int getClickMode() {
    // The default mode notifies the listener but never changes selection.
    return CLICK_MODE_NORMAL;
  }
}
