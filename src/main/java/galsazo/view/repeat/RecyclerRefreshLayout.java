/*
 * Adds load-more to SwipeRefreshLayout. After layout it finds R.id.recyclerView and
 * R.id.repeatView, then on each RecyclerView scroll starts a load when the last item is visible,
 * the finger has dragged upward past the touch slop, RepeatView reports more data and no load is
 * running. dispatchTouchEvent records the raw Y values the drag check compares. Refresh and
 * load-more both go to SuperRefreshLayoutListener, and until onComplete clears the loading flag no
 * further load starts.
 */
package galsazo.view.repeat;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 支持下拉刷新，并在内部RecyclerView上拉滚动到底部时回调加载更多
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    /*正在加载 放在bottom防止重复刷新*/
    private boolean mIsOnLoading = false;
    /*滑动距离*/
    private int mLastY;
    /**
     * Raw Y of the last ACTION_DOWN; compared with mLastY to measure upward drag.
     */
    private int mYDown;
    private RecyclerView mRecycleView;
    /*可以滚动的距离*/
    private int mTouchSlop;
    /**
     * Found by id; without it hasMore() is false and load-more never fires.
     */
    private RepeatView mRepeatView;
    private SuperRefreshLayoutListener listener;
    private boolean mCanLoadMore = true;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnRefreshListener(this);
        this.setColorSchemeColors(
                Color.parseColor("#FF6300"),
                Color.parseColor("#E66600")
        );
    }

    @Override
    public void onRefresh() {
        // A swipe refresh is cancelled at once when nobody listens or a load-more is running, so
        // the two never overlap; otherwise the spinner stays until onComplete.
        if ((listener == null) || mIsOnLoading) {
            setRefreshing(false);
        } else {
            listener.onRefreshing();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The lookup repeats on each layout until the RecyclerView is found, so the scroll
        // listener is added only once.
        if (mRecycleView == null) {
            getRecycleView();
        }
    }

    /**
     * 寻找RecyclerView
     */
    private void getRecycleView() {
        int childs = getChildCount();
        if (childs > 0) {
            View repeatView = findViewById(R.id.repeatView);
            if (repeatView != null) {
                if (repeatView instanceof RepeatView) {
                    mRepeatView = (RepeatView) repeatView;
                }
            }
            View childView = findViewById(R.id.recyclerView);

            if (childView instanceof RecyclerView) {
                mRecycleView = (RecyclerView) childView;

                mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // 满足条件加载数据
                        if (canLoad() && mCanLoadMore) {
                            // Runs on every scroll callback, so the mIsOnLoading check in canLoad
                            // keeps a burst of scrolls from starting several loads.
                            loadData();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }
                });
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Raw screen coordinates stay comparable while the list moves under the finger; events
        // still go on to normal dispatch below.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) ev.getRawY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoad() {
        return isScrollBottom() && !mIsOnLoading && isPullUp() && hasMore();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (listener != null) {
            // Set before the callback so scrolls during the request fail canLoad.
            setOnLoading(true);
            listener.onLoadMore();
        }
    }

    /**
     * 判断是否是上拉
     */
    private boolean isPullUp() {
        // Example: down at 900, last move at 850, slop 16 gives 50 >= 16, a pull-up; a downward
        // drag gives a negative difference.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    /**
     * 设置加载状态
     */
    public void setOnLoading(boolean onLoading) {
        mIsOnLoading = onLoading;

        if (!mIsOnLoading) {
            // Zeroing both makes the difference 0, below a positive slop, so the next load needs a
            // fresh upward drag.
            mYDown = 0;
            mLastY = 0;
        }
    }

    private boolean isScrollBottom() {
        // With an empty adapter, LinearLayoutManager reports -1, which equals 0 - 1, so an empty
        // list also counts as bottom.
        return mRecycleView != null && mRecycleView.getAdapter() != null
                && getLastVisiblePosition() == mRecycleView.getAdapter().getItemCount() - 1;
    }

    /**
     * 用作加载完成后
     */
    public void onComplete() {
        // Call after either a refresh or a load-more ends.
        setOnLoading(false);
        setRefreshing(false);
    }

    private boolean hasMore() {
        return mRepeatView != null && mRepeatView.hasMore();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /**
     * Needs the RecyclerView found during layout, as it is used without a null check; managers of
     * unknown type fall back to the last item index.
     */
    public int getLastVisiblePosition() {
        int position;
        if (mRecycleView.getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) mRecycleView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (mRecycleView.getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) mRecycleView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (mRecycleView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecycleView.getLayoutManager();
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            position = getMaxPosition(lastPositions);
        } else {
            position = mRecycleView.getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    private int getMaxPosition(int[] positions) {
        // Starts at Integer.MIN_VALUE so any span value wins; spans reporting {7, 9, 8} give 9.
        int maxPosition = Integer.MIN_VALUE;
        for (int pos : positions) {
            maxPosition = Math.max(maxPosition, pos);
        }
        return maxPosition;
    }


    /**
     * 设置事件监听
     */
    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener superRefreshLayoutListener) {
        listener = superRefreshLayoutListener;
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }

    // RecyclerView不存在、不可见或还能向上滚动时，不触发下拉刷新
    @Override
    public boolean canChildScrollUp() {
        return (mRecycleView == null || !mRecycleView.isShown() || canViewScrollUp(mRecycleView));
    }

    private boolean canViewScrollUp(View view) {
        //判断兼容性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            return ViewCompat.canScrollVertically(view,-1);
        }else{
            if (view instanceof AbsListView){
                final AbsListView lv = (AbsListView) view;
                // A list can scroll up if its first visible item is past index 0 or the first
                // child's top sits above the top padding; other views use their scroll offset.
                return lv.getChildCount() > 0 &&
                        (lv.getFirstVisiblePosition() > 0 || lv.getChildAt(0)
                                .getTop() < lv.getPaddingTop());
            }else{
                return view.getScrollY() > 0;
            }
        }
    }
}
