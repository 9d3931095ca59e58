package galsazo.dialogger;

/**
 * Dialog setup. Each setter returns the handler so calls can be chained before show.
 */
interface DialogHandler {
    /**
     * Set up the custom contents view interface
     *
     *
     */
    DialogHandler holder(Holder holder);

    /**
     * Customize the dialog background
     *
     * @param resId
     *            drawable resource id
     */
    DialogHandler background(int resId);

    /**
     * Set the dialog layout gravity
     *
     * @param gravity
     *            {@link android.view.Gravity}
     */
    DialogHandler gravity(int gravity);

    /**
     * When false, neither overlay taps nor the back key cancel the dialog.
     */
    DialogHandler cancelable(boolean cancelable);

    /**
     * Activates a keyboard show request
     *
     *
     */
    DialogHandler popupKeyboard(boolean show);

    /**
     * Start the dialog animation
     *
     * @param resId
     *            anim resource id
     */
    DialogHandler inAnimation(int resId);

    /**
     * Played on dismiss. The dialog is removed when it ends.
     */
    DialogHandler outAnimation(int resId);

    DialogHandler onCancel(OnCancelListener listener);

    DialogHandler onDismiss(OnDismissListener listener);

    /**
     * When true and no in animation is set, no default animation based on gravity is loaded.
     */
    DialogHandler noNeedInAnimation(boolean noNeed);

    DialogHandler noNeedOutAnimation(boolean noNeed);

    /**
     * Is showing dialog
     *
     *
     */
    boolean isShow();

    /**
     * Show dialog
     */
    void show();

    /**
     * Cancel action for dialog
     */
    void cancel();

    /**
     * The action to close the dialog, the animation will execute
     */
    void dismiss();
}
