package galsazo.view.repeat;

/**
 * Reports both the selected position and the data item at it.
 */
public interface OnSelectedListener<DATA> {

    /**
     * 选中事件
     *
     * @param position 游标
     * @param t    传递的数据
     */
    void onSelected(int position, DATA t);
}
