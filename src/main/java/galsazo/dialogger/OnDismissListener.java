package galsazo.dialogger;

/**
 * Called once the dialog has been removed.
 */
public interface OnDismissListener {

    void onDismiss(Dialogger dialogger);
}
