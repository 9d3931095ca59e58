/*
 * Shows a Holder's content view inside an Android Dialog, with an overlay that cancels on outside
 * taps and the Back key. The constructor requires an Activity, creates the Dialog and wraps a
 * DialogContainer as mDialogView. The fluent setters only record options, and the first show calls
 * initContentView once to build the view and apply them. Background, gravity and keyboard mode
 * therefore take effect only if set before the first show. cancel notifies the cancel listener and
 * calls dismiss, which plays the out animation or removes at once; removeDialog then posts the
 * removal and resets isShowing and isDismissing, which gate repeated calls.
 */
package galsazo.dialogger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.hmcx.dialogger.R;

import java.util.Objects;

public class Dialogger implements DialogHandler {

    /**
     * Marks that no background resource was chosen; initContentView also compares mGravity with
     * it.
     */
    private static final int INVALID = -1;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final Activity mActivity;
    private final Dialog mDialog;
    /**
     * Holds the dialog window's content frame (android.R.id.content), not the decor view itself;
     * mDialogView is added to it on each show and removed in removeDialog.
     */
    private final ViewGroup decorView;
    private final Container mContainer;
    private final ViewGroup mDialogView;
    /**
     * Besides positioning, this value is passed to Utils.getAnimationResource to choose the
     * default in and out animations.
     */
    private int mGravity = Gravity.BOTTOM;
    private int mBackgroundRes = INVALID;
    private Holder mHolder;
    private boolean cancelable = true;
    private boolean isPopupKeyboard;

    private View mContentView;
    private Animation mInAnimation;
    private Animation mOutAnimation;
    /**
     * True from show until removeDialog's posted runnable runs.
     */
    private boolean isShowing;
    /**
     * True from dismiss until that same runnable runs, so dismiss and cancel calls in between are
     * ignored.
     */
    private boolean isDismissing;

    private boolean noNeedInAnimation;
    private boolean noNeedOutAnimation;
    private OnCancelListener mOnCancelListener;
    private OnDismissListener mOnDismissListener;

    private Dialogger(Context context) {

        mContext = context;
        // The Activity is needed both to create the Dialog and to read its window flags in
        // isFullScreen.
        if (context instanceof Activity) {
            mInflater = LayoutInflater.from(context);
            mActivity = (Activity) context;
        } else {

            throw new IllegalArgumentException("The dialog context must be a activity.");
        }

        mDialog = new Dialog(mActivity, R.style.dialog_bottom_full);
        decorView = (ViewGroup) mDialog.getWindow().getDecorView().findViewById(android.R.id.content);
        mContainer = new DialogContainer(context);
        // A match-parent window lets the container cover the whole screen and catch taps outside
        // the content.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialogView = mContainer.getDialogView();

        // Only taps on the container itself land here, because the content view consumes its own
        // clicks.
        mDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    cancel();
                }
            }
        });

        mDialogView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (!isShowing) {
                    return false;
                }
                // Back is consumed even when not cancelable, so it then does nothing instead of
                // passing on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cancelable) {
                        cancel();
                    }
                    return true;
                }
                return false;
            }
        });

        // Outside full-screen mode the container gets top padding equal to
        // Utils.getActionBarHeight(context).
        if (!isFullScreen()) {
            mDialogView.setPadding(0, Utils.getActionBarHeight(context), 0, 0);
        }
    }

    /**
     * Throws IllegalArgumentException when the context is not an Activity.
     */
    public static Dialogger newDialog(Context context) {
        return new Dialogger(context);
    }

    /*
     * (non-Javadoc)
     *
     * @see galsazo.dialogger.DialogHandler#holder(galsazo.dialogger.Holder)
     */
    @Override
    public Dialogger holder(Holder holder) {
        mHolder = holder;
        // Binding lets the holder's own cancel and dismiss route back to this instance; a null
        // holder throws NullPointerException here.
        holder.bindDialogHandler(this);
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see galsazo.dialogger.DialogHandler#background(int)
     */
    @Override
    public Dialogger background(int resId) {
        mBackgroundRes = resId;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see galsazo.dialogger.DialogHandler#gravity(int)
     */
    @Override
    public Dialogger gravity(int gravity) {
        mGravity = gravity;
        return this;
    }
    /*
     * (non-Javadoc)
     *
     * @see galsazo.dialogger.DialogHandler#cancelable(boolean)
     */
    @Override
    public Dialogger cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * galsazo.dialogger.DialogHandler#popupKeyboard(boolean)
     */
    @Override
    public Dialogger popupKeyboard(boolean show) {
        isPopupKeyboard = show;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see galsazo.dialogger.DialogHandler#inAnimation(int)
     */
    @Override
    public Dialogger inAnimation(int resId) {
        // An animation set here is used as is; initContentView loads the gravity-based default
        // only when this is still null.
        mInAnimation = AnimationUtils.loadAnimation(mContext, resId);
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see galsazo.dialogger.DialogHandler#outAnimation(int)
     */
    @Override
    public Dialogger outAnimation(int resId) {
        mOutAnimation = AnimationUtils.loadAnimation(mContext, resId);
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * galsazo.dialogger.DialogHandler#onCancel(galsazo.dialogger.
     * OnCancelListener)
     */
    @Override
    public Dialogger onCancel(OnCancelListener listener) {
        mOnCancelListener = listener;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * galsazo.dialogger.DialogHandler#onDismiss(galsazo.dialogger.
     * OnDismissListener)
     */
    @Override
    public Dialogger onDismiss(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see galsazo.dialogger.DialogHandler#noNeedInAnimation(boolean)
     */
    @Override
    public Dialogger noNeedInAnimation(boolean noNeed) {
        noNeedInAnimation = noNeed;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see galsazo.dialogger.DialogHandler#noNeedOutAnimation(boolean)
     */
    @Override
    public Dialogger noNeedOutAnimation(boolean noNeed) {
        noNeedOutAnimation = noNeed;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see galsazo.dialogger.DialogHandler#isShow()
     */
    @Override
    public boolean isShow() {
        return isShowing;
    }

    /*
     * (non-Javadoc)
     *
     * @see galsazo.dialogger.DialogHandler#show()
     */
    @Override
    public void show() {
        // The content is built lazily on the first show and reused by later ones.
        if (mContentView == null) {
            initContentView();
        }
        // Showing while already shown, or while a dismissal is pending, does nothing.
        if (isShowing) {
            return;
        }
        isShowing = true;
        decorView.addView(mDialogView);
        // Focus lets the container's key listener receive Back.
        mDialogView.requestFocus();
        if (mInAnimation != null) {
            // Clearing stops any out animation still running before the in animation starts.
            mContentView.clearAnimation();
            mContentView.startAnimation(mInAnimation);
        }
        mDialog.show();
        // With SOFT_INPUT_STATE_VISIBLE set in initContentView, focusing the holder's view is what
        // brings up the keyboard.
        if (isPopupKeyboard && mHolder.requestView() != null) {
            mHolder.requestView().requestFocus();
        }
    }

    private void initContentView() {
        // Fails with "holder == null" if holder() was not called before the first show.
        Objects.requireNonNull(mHolder, "holder == null");
        if (mBackgroundRes != INVALID) {
            mContainer.setOverlayBackgroundResource(mBackgroundRes);
        }

        mDialog.setCancelable(cancelable);

        // mDialogView is passed as the parent so inflation can give the view FrameLayout params;
        // DialogContainer attaches it on the next lines.
        mContentView = mHolder.onCreateView(mInflater, mDialogView);
        // view created
        mHolder.onViewCreated(mContentView);
        // bind content view
        mContainer.setContentView(mContentView);

        // Only gravity(-1) skips this; the -1 is then still passed to Utils.getAnimationResource
        // below.
        if (mGravity != INVALID) {
            mContainer.setGravity(mGravity);
            mDialog.getWindow().setGravity(mGravity);
        }

        if (isPopupKeyboard) {
            // Clearing these flags lets the dialog window take input-method focus.
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // The noNeed flags only suppress the defaults; an animation set through inAnimation or
        // outAnimation is still played.
        if (mInAnimation == null && !noNeedInAnimation) {
            mInAnimation = AnimationUtils.loadAnimation(mContext, Utils.getAnimationResource(mGravity, true));
        }
        if (mOutAnimation == null && !noNeedOutAnimation) {
            mOutAnimation = AnimationUtils.loadAnimation(mContext, Utils.getAnimationResource(mGravity, false));
        }

        if (mOutAnimation != null) {
            // With an out animation, removal waits for its end rather than happening in dismiss.
            mOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeDialog();
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see galsazo.dialogger.DialogHandler#cancel()
     */
    @Override
    public void cancel() {
        // Both checks keep the cancel listener from firing twice for one dismissal.
        if (!isShowing) {
            return;
        }
        if (isDismissing) {
            return;
        }
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(this);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Repeated calls are ignored until removeDialog clears the flag, and so are calls while
        // not showing.
        if (isDismissing || !isShowing) {
            return;
        }
        if (mOutAnimation != null) {
            mContentView.clearAnimation();
            mContentView.startAnimation(mOutAnimation);
        } else {
            removeDialog();
        }
        // Set after removeDialog because removeDialog only posts its work, so the flag is already
        // true when the posted runnable clears it.
        isDismissing = true;
    }

    private void removeDialog() {
        // Posting defers the removal and flag reset to a later pass of the view's message queue.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(mDialogView);
                if (mDialog.isShowing()) {
                    mDialog.cancel();
                }
                // Flags are reset before the dismiss listener runs, so the listener can call show
                // again.
                isShowing = false;
                isDismissing = false;
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(Dialogger.this);
                }
            }
        });
    }

    private boolean isFullScreen() {
        WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
        // True only when the activity window has the FLAG_FULLSCREEN bit set.
        return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
}
