/*
 * Switches the display among the failure, empty, retry, loading and normal repeat views.
 */
package galsazo.view.repeat;

public interface LayoutAdapterManager {

    /**
     * 显示错误视图
     */
    void showFailureView();

    /**
     * 显示空视图
     */
    void showEmptyView();

    /**
     * 显示重试视图
     */
    void showRetryView();

    /**
     * 显示重复视图
     */
    void showRepeatView();

    /**
     * 显示加载视图
     */
    void showLoadingView();

}
