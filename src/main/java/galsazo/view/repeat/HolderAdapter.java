/*
 * Contract for adapters that create and bind Holders per view type and report count and types.
 */
package galsazo.view.repeat;

public interface HolderAdapter<H extends Holder> extends AdapterBinder, AdapterNotifier {

    /**
     * @param viewType 获到当前返回的类型
     */
    H onCreateHolder(int viewType);

    /**
     * 绑定数据
     */
    void onBindHolder(H holder, int position);

    int getCount();

    int getHolderType(int position);

}
