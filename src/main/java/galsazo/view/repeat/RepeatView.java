/*
 * Builds a vertical LinearLayout holding a FrameLayout in which a RecyclerView sits under optional
 * loading, retry, empty and failure views, all configured from XML attributes. The constructors
 * read the attributes, then create the state views, the layout manager, the item adapter and the
 * shared Adapter in that order, each step using fields set by the one before. Data edits and
 * selection go through the SingleViewAdapter returned by viewManager, while header and footer
 * adapters are forwarded to the shared Adapter. LayoutAdapterManager switches which of the
 * recycler and the state views is visible.
 */
package galsazo.view.repeat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 重复视图
 */
public class RepeatView<DATA, VH extends ViewHolder> extends LinearLayout {

    /**
     * Marks a resource id that was not given; getResourceId returns this when an attribute is
     * absent, and the state-view factories skip inflation on it.
     */
    private static final int INVALID = -1;
    private Adapter<VH> mAdapter;
    private Mode mMode = Mode.LIST;
    /**
     * Null when the view is built without attributes; initLayoutManager maps anything but
     * HORIZONTAL to vertical, so null behaves as vertical.
     */
    private Orientation mOrientation;
    private boolean mSingleSelected;
    private boolean isReverse; //倒排
    private Class<? extends ViewAdapter> mViewAdapterClass;
    /**
     * 允许刷新功能
     */
    private boolean mCanRefresh = true;
    private boolean hasMore;
    private View mEmptyView;
    private int mEmptyViewLayout = INVALID;
    private LayoutAdapterManager mLayoutAdapterManager;
    private LayoutAdapter mLayoutAdapter;
    private int mLoadingViewLayout = INVALID;
    private View mLoadingView;
    private int mRetryViewLayout = INVALID;
    private View mRetryView;
    /**
     * Id of the child inside the retry view whose click calls mOnRetryListener; INVALID means no
     * click handler is installed.
     */
    private int mRetryViewId;
    private Class<FooterAdapter> mFooterAdapterClass;
    private int mFailureViewLayout = INVALID;
    private View mFailureView;
    /**
     * Column or row count, read only by the GRID and STAGGER layout managers; it stays 0 without
     * attributes, when the mode is LIST anyway.
     */
    private int mSpanCount;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The default ViewHolder.class tells DefaultViewAdapter to inflate mHolderLayout through an
     * anonymous holder instead of instantiating a class.
     */
    private Class<ViewHolder> mHolderClass = ViewHolder.class;
    private int mHolderLayout;
    private HeaderAdapter mHeaderAdapter;
    private ViewAdapter<VH> mViewAdapter;
    private String mAdapterClassName;
    private FooterAdapter mFooterAdapter;
    private OnRetryListener mOnRetryListener;
    /**
     * FrameLayout that stacks the state views over the recycler, since both fill the same area.
     */
    private FrameLayout mContentView;

    public RepeatView(Context context) {
        super(context);

        init(context, null);
    }

    public RepeatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public RepeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Passing false also sets mFooterAdapter to null, so a later true only shows a footer if one
     * was set again in between; true with a stored footer re-sends it to the Adapter.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore && mFooterAdapter != null) {
            setFooterAdapter(mFooterAdapter);
        } else {
            setFooterAdapter(null);
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    private void init(Context context, AttributeSet attrs) {

        // Children stack top to bottom and are centred; the single content child fills the whole
        // view anyway.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        mContentView = new FrameLayout(context);

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setId(R.id.recyclerView);
        mContentView.addView(mRecyclerView);
        addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Views built in code have no attributes, so every state-view layout id stays INVALID and
        // no state view is created.
        if (attrs != null) {
            initDefaultCanRefresh(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RepeatView);

            mLoadingViewLayout = a.getResourceId(R.styleable.RepeatView_loadingView, INVALID);
            mRetryViewLayout = a.getResourceId(R.styleable.RepeatView_retryView, INVALID);
            mEmptyViewLayout = a.getResourceId(R.styleable.RepeatView_emptyView, INVALID);
            mFailureViewLayout = a.getResourceId(R.styleable.RepeatView_failureView, INVALID);
            mRetryViewId = a.getResourceId(R.styleable.RepeatView_retryId, INVALID);
            mHolderLayout = a.getResourceId(R.styleable.RepeatView_viewHolderLayout, INVALID);
            String holderClass = a.getString(R.styleable.RepeatView_viewHolderClass);
            // Class names are resolved by reflection; an unknown name is only printed and the
            // default holder class is kept.
            if (holderClass != null) {
                try {
                    mHolderClass = (Class<ViewHolder>) Class.forName(holderClass);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            String footerAdapterClass = a.getString(R.styleable.RepeatView_footerAdapterClass);
            if (footerAdapterClass != null) {
                try {
                    // The footer adapter is created at once through its no-arg constructor; any
                    // failure is printed and leaves mFooterAdapter null, so setHasMore(true) then
                    // shows no footer.
                    mFooterAdapterClass = (Class<FooterAdapter>) Class.forName(footerAdapterClass);
                    if (mFooterAdapterClass != null) {
                        mFooterAdapter = mFooterAdapterClass.newInstance();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mAdapterClassName = a.getString(R.styleable.RepeatView_adapter);
            if (mAdapterClassName != null) {
                try {
                    // Only the class is loaded here; initViewAdapter instantiates it later, where
                    // a failure throws instead of being printed.
                    mViewAdapterClass = (Class<? extends ViewAdapter>) Class.forName(mAdapterClassName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            mSingleSelected = a.getBoolean(R.styleable.RepeatView_singleSelected, mSingleSelected);

            // Attribute value 1 is LIST, 2 GRID and 3 STAGGER; missing means 1.
            mMode = initMode(a.getInteger(R.styleable.RepeatView_mode, 1));
            // Only the value 1 gives VERTICAL; missing also means 1, any other number gives
            // HORIZONTAL.
            mOrientation = a.getInteger(R.styleable.RepeatView_orientation, 1) == 1 ? Orientation.VERTICAL : Orientation.HORIZONTAL;
            isReverse = a.getBoolean(R.styleable.RepeatView_reverse, false);
            mSpanCount = a.getInteger(R.styleable.RepeatView_spanCount, 3);

            // Releases the TypedArray; no attribute may be read after this line.
            a.recycle();
        }

        // Order matters: state views need the layout ids and retry id read above, and initAdapter
        // hands the shared Adapter the view adapter that initViewAdapter creates.
        initLayoutAdapter(context);
        initLayoutManager(context);
        initViewAdapter();
        initAdapter();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Unknown values fall through the default label to LIST, e.g. 7 gives Mode.LIST.
     */
    private Mode initMode(int mode) {
        switch (mode) {
            default:
            case 1:
                return Mode.LIST;
            case 2:
                return Mode.GRID;
            case 3:
                return Mode.STAGGER;
        }
    }

    private void initLayoutAdapter(Context context) {
        mLayoutAdapter = new LayoutAdapterImpl();
        mLayoutAdapterManager = new LayoutAdapterManagerImpl();
        initStateViews(context);
    }

    /**
     * Each state view is inflated by the current mLayoutAdapter and added after the recycler, so
     * it draws on top; it starts INVISIBLE until a LayoutAdapterManager call shows it.
     */
    private void initStateViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mLoadingView = mLayoutAdapter.onCreateLoadingView(inflater, mContentView);
        if (mLoadingView != null) {
            mContentView.addView(mLoadingView);
            mLoadingView.setVisibility(View.INVISIBLE);
        }

        mRetryView = mLayoutAdapter.onCreateRetryView(inflater, mContentView);
        if (mRetryView != null) {
            mContentView.addView(mRetryView);
            mRetryView.setVisibility(View.INVISIBLE);

            // The click handler reads mOnRetryListener when clicked, so onRetry may be set after
            // construction.
            if (mRetryViewId != INVALID) {
                mRetryView.findViewById(mRetryViewId).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mOnRetryListener) {
                                    mOnRetryListener.onRetry();
                                }
                            }
                        }
                );
            }
        }

        mEmptyView = mLayoutAdapter.onCreateEmptyView(inflater, mContentView);
        if (mEmptyView != null) {
            mContentView.addView(mEmptyView);
            mEmptyView.setVisibility(View.INVISIBLE);
        }

        mFailureView = mLayoutAdapter.onCreateFailureView(inflater, mContentView);
        if (mFailureView != null) {
            mContentView.addView(mFailureView);
            mFailureView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Orientation enum values are 0 and 1, the same as the RecyclerView HORIZONTAL and VERTICAL
     * constants the managers expect; the staggered manager takes no reverse flag, so isReverse has
     * no effect in STAGGER mode.
     */
    private void initLayoutManager(Context context) {
        switch (mMode) {
            default:
            case LIST:
                mLayoutManager = new LinearLayoutManager(
                        context,
                        mOrientation == Orientation.HORIZONTAL ? Orientation.HORIZONTAL.mOrientation : Orientation.VERTICAL.mOrientation,
                        isReverse
                );

                break;
            case GRID:
                mLayoutManager = new GridLayoutManager(
                        context,
                        mSpanCount,
                        mOrientation == Orientation.HORIZONTAL ? Orientation.HORIZONTAL.mOrientation : Orientation.VERTICAL.mOrientation,
                        isReverse
                );
                break;
            case STAGGER:
                mLayoutManager = new StaggeredGridLayoutManager(mSpanCount, mOrientation == Orientation.HORIZONTAL ? Orientation.HORIZONTAL.mOrientation : Orientation.VERTICAL.mOrientation);
                break;
        }
    }

    /**
     * The shared Adapter has to exist before setViewAdapter runs, because setViewAdapter forwards
     * to it; the layout manager and adapter are attached to the recycler last.
     */
    private void initAdapter() {
        mAdapter = new Adapter<>();
        setViewAdapter(mViewAdapter);
        mAdapter.bindRepeatView(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Without an adapter attribute the inner DefaultViewAdapter is used; otherwise the named class
     * must have a public no-arg constructor, and any failure becomes an IllegalArgumentException.
     */
    private void initViewAdapter() {
        if (mViewAdapterClass == null) {
            mViewAdapter = new DefaultViewAdapter();
            return;
        }

        try {
            mViewAdapter = mViewAdapterClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public RepeatView<DATA, VH> setHeaderAdapter(HeaderAdapter adapter) {
        mHeaderAdapter = adapter;
        mAdapter.setHeaderAdapter(adapter);
        return this;
    }

    /**
     * The XML single-selection flag is pushed into every SingleViewAdapter given here, so a
     * replacement adapter keeps that setting.
     */
    public RepeatView<DATA, VH> setViewAdapter(ViewAdapter<VH> adapter) {
        mViewAdapter = adapter;
        if (mViewAdapter instanceof SingleViewAdapter) {
            ((SingleViewAdapter<DATA, VH>) mViewAdapter).singleSelected(mSingleSelected);
        }
        mAdapter.setViewAdapter(adapter);
        return this;
    }

    public RepeatView<DATA, VH> setFooterAdapter(FooterAdapter adapter) {
        mFooterAdapter = adapter;
        mAdapter.setFooterAdapter(adapter);
        return this;
    }

    /**
     * Data access needs a SingleViewAdapter, which implements ViewManager; any other view adapter
     * makes this throw IllegalStateException.
     */
    public ViewManager<DATA> viewManager() {
        if (mViewAdapter != null && mViewAdapter instanceof SingleViewAdapter) {
            return (ViewManager<DATA>) mViewAdapter;
        }
        throw new IllegalStateException("Cann't find view manager.");
    }

    public boolean isReverse() {
        return isReverse;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so LIST and GRID layouts follow the new flag;
     * in STAGGER mode only the stored flag changes.
     */
    public void reverse(boolean reverse) {
        isReverse = reverse;

        if (mLayoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mLayoutManager).setReverseLayout(reverse);
        }
    }

    /**
     * Applies only to LIST and GRID managers; the mOrientation field keeps the value read from the
     * attributes.
     */
    public void orientation(Orientation orientation) {
        if (mLayoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mLayoutManager).setOrientation(orientation.mOrientation);
        }
    }

    /**
     * The given adapter's state views replace those built from the layout attributes.
     */
    public void layoutAdapter(LayoutAdapter adapter) {
        // The previous state views are detached before initStateViews builds the new set from this
        // adapter; the new views start INVISIBLE and the recycler's visibility is not touched.
        mLayoutAdapter = adapter;
        for (View stateView : new View[]{mLoadingView, mRetryView, mEmptyView, mFailureView}) {
            mContentView.removeView(stateView);
        }
        initStateViews(getContext());
    }

    public void setLayoutAdapterManager(LayoutAdapterManager manager) {
        mLayoutAdapterManager = manager;
    }

    public LayoutAdapterManager layoutAdapterManager() {
        return mLayoutAdapterManager;
    }

    public RepeatView<DATA, VH> onRetry(OnRetryListener listener) {
        mOnRetryListener = listener;
        return this;
    }

    /**
     * 点击监听
     *
     * @param l 监听
     */
    public RepeatView<DATA, VH> onClick(OnHolderClickListener l) {
        mAdapter.onClick(l);
        return this;
    }

    public RepeatView<DATA, VH> onSelected(OnSelectedListener<DATA> l) {
        mAdapter.onSelected(l);
        return this;
    }

    public static enum Mode {
        LIST, GRID, STAGGER
    }

    public static enum Orientation {

        HORIZONTAL(0),
        VERTICAL(1);

        int mOrientation;

        Orientation(int orientation) {
            mOrientation = orientation;
        }
    }


    /**
     * 加载刷新监听
     */
    public interface OnRetryListener {

        void onRetry();
    }

    /**
     * Each factory inflates its layout without attaching it to parent, since initStateViews adds
     * the view itself; it returns null when the layout attribute was not set.
     */
    private class LayoutAdapterImpl implements LayoutAdapter {

        @Override
        public View onCreateLoadingView(LayoutInflater inflater, ViewGroup parent) {
            if (mLoadingViewLayout != INVALID) {
                return inflater.inflate(mLoadingViewLayout, parent, false);
            }

            return null;
        }

        @Override
        public View onCreateRetryView(LayoutInflater inflater, ViewGroup parent) {
            if (mRetryViewLayout != INVALID) {
                return inflater.inflate(mRetryViewLayout, parent, false);
            }

            return null;
        }

        @Override
        public View onCreateEmptyView(LayoutInflater inflater, ViewGroup parent) {
            if (mEmptyViewLayout != INVALID) {
                return inflater.inflate(mEmptyViewLayout, parent, false);
            }

            return null;
        }

        @Override
        public View onCreateFailureView(LayoutInflater inflater, ViewGroup parent) {
            if (mFailureViewLayout != INVALID) {
                return inflater.inflate(mFailureViewLayout, parent, false);
            }

            return null;
        }
    }

    private void initDefaultCanRefresh(Context context, AttributeSet attrs) {

    }

    /**
     * 默认适配器
     */
    private class DefaultViewAdapter extends SingleViewAdapter<DATA, VH> {

        /**
         * Holders are built without a parent; the anonymous holder inflates mHolderLayout once
         * onCreateView is given the parent, while a configured class needs a public no-arg
         * constructor and failures become IllegalArgumentException.
         */
        @Override
        public VH onCreateHolder(int viewType) {
            if (mHolderClass.equals(ViewHolder.class)) {
                final VH holder = (VH) new ViewHolder<DATA>() {

                    @Override
                    public View onCreateView(ViewGroup parent) {
                        return LayoutInflater.from(parent.getContext()).inflate(mHolderLayout, parent, false);
                    }
                };

                return holder;
            }

            try {
                return (VH) mHolderClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

    }

    /**
     * Each show method acts only when its view exists; showing one state hides the recycler but
     * leaves the other state views as they were, and only showRepeatView hides all of them.
     */
    private class LayoutAdapterManagerImpl implements LayoutAdapterManager {

        @Override
        public void showLoadingView() {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void showRepeatView() {
            // Restores the list and hides every state view that was created, whichever of them was
            // showing.
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.INVISIBLE);
            }
            if (mRetryView != null) {
                mRetryView.setVisibility(View.INVISIBLE);
            }
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.INVISIBLE);
            }
            if (mFailureView != null) {
                mFailureView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void showRetryView() {
            if (mRetryView != null) {
                mRetryView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void showEmptyView() {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void showFailureView() {
            if (mFailureView != null) {
                mFailureView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
