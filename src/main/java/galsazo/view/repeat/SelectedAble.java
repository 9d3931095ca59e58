/*
 * An item reports through canSelected whether it may take part in selection.
 */
package galsazo.view.repeat;

/**
 * 数据实现此接口可决定自身能否被选中
 */
public interface SelectedAble {

    boolean canSelected();
}
