/*
 * Reads and sets the selected state of one holder.
 */
package galsazo.view.repeat;

/**
 * 可选择的Holder
 */
public interface SelectedHolder {

    boolean isSelected();

    void selected();

    void unSelected();

    void toggleSelected();
}
