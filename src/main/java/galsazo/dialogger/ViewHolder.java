/*
 * A Holder that returns a given view or inflates a layout resource without attaching it; a
 * view-based instance returns the same view on every call.
 */
package galsazo.dialogger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder extends AbsHolder {
    private int mLayoutRes;
    private View mView;

    public ViewHolder(View view) {
        mView = view;
    }

    public ViewHolder(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (mView != null) {
            return mView;
        }
        // Attaching is left to DialogContainer.setContentView; the container argument only
        // supplies matching layout params.
        return inflater.inflate(mLayoutRes, container, false);
    }
}
