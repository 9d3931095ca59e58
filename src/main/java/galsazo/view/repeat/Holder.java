/*
 * Wraps one item view and its data, hiding RecyclerView's ViewHolder behind an inner
 * RecyclerViewHolder that points back to its Holder. onCreate must run first. bindAdapter supplies
 * the Adapter that getPosition needs. bindData stores the data before calling the onBindData hook.
 */
package galsazo.view.repeat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> implements IHolder, AdapterBinder {

    private Context mContext;
    private View mView;
    private Adapter mAdapter;
    private T mData;

    private RecyclerViewHolder vh;

    /**
     * Order matters: vh wraps mView, so onCreateView must return the view before initViewHolder,
     * and vh stays null until then, so getHolderType and getAdapterPosition must not be called
     * earlier.
     */
    void onCreate(ViewGroup parent) {
        mContext = parent.getContext();
        mView = onCreateView(parent);
        initViewHolder();
        onViewCreated(mView);
    }

    private void initViewHolder() {
        vh = new RecyclerViewHolder(mView, this);
    }

    protected void onViewCreated(View view) {
    }

    /**
     * 获取Holder实际view
     */
    public View getView() {
        return mView;
    }

    /**
     * 获取当前的{@link Context}
     */
    public Context getContext() {
        return mContext;
    }

    public T getData() {
        return mData;
    }

    @Override
    public final void bindAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 获取绑定的{@link Adapter}
     */
    protected Adapter getAdapter() {
        return mAdapter;
    }

    void bindData(T data) {
        // Stored before the hook so getData() already equals data inside onBindData.
        mData = data;
        onBindData(data);
    }

    /**
     * 此方法会在bindData期间被回调
     *
     * @param data 默认getData()一定会与data相等
     */
    protected void onBindData(T data) {
    }

    Holder<T>.RecyclerViewHolder getViewHolder() {
        return vh;
    }

    /**
     * 获取Holder的类型
     */
    public int getHolderType() {
        return vh.getItemViewType();
    }

    /**
     * 这里获取的是Holder在header、footer或普通view中的相对position
     */
    @Override
    public final int getPosition() {
        if (this instanceof HeaderHolder) {
            return mAdapter.getHeaderRelativePosition(getAdapterPosition());
        } else if (this instanceof FooterHolder) {
            return mAdapter.getFooterRelativePosition(getAdapterPosition());
        } else {
            return mAdapter.getViewRelativePosition(getAdapterPosition());
        }
    }

    @Override
    public final int getAdapterPosition() {
        return vh.getAdapterPosition();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final Holder mHolder;

        public RecyclerViewHolder(View itemView, Holder holder) {
            super(itemView);
            mHolder = holder;
        }

        Holder getHolder() {
            return mHolder;
        }
    }
}
