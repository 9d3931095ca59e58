/*
 * A transparent FrameLayout that becomes the dialog's full-size root and holds its single content
 * view. It is clickable and focusable in touch mode so taps outside the content and key events
 * reach it. setContentView must run before setGravity or getGravity, since both read
 * mContentView's layout params.
 */
package galsazo.dialogger;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class DialogContainer extends FrameLayout implements Container {

    private final int overly = Color.argb(0, 0, 0, 0);
    private View mContentView;

    public DialogContainer(Context context) {
        super(context);
        setBackgroundColor(overly);
        setClickable(true);
        setFocusableInTouchMode(true);
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void setOverlayBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        // Making the content clickable makes it consume its own taps, so only taps on the
        // surrounding container reach the container's click listener.
        view.setFocusable(true);
        view.setClickable(true);
        addView(view);
    }

    @Override
    public void setGravity(int gravity) {
        // The cast holds because addView converts any params that are not this FrameLayout's type
        // into FrameLayout params.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.gravity = gravity;
        mContentView.setLayoutParams(lp);
    }

    @Override
    public int getGravity() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.gravity;
    }

    @Override
    public ViewGroup getDialogView() {
        return this;
    }
}
