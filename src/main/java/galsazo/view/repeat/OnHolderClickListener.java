/*
 * Callback invoked with the Holder of a clicked item.
 */
package galsazo.view.repeat;

/**
 * 在{@link Adapter}中设置item事件处理
 */
public interface OnHolderClickListener<VH extends Holder> {

    void onHolderClick(VH holder);
}
