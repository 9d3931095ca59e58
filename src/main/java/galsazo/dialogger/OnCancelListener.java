package galsazo.dialogger;

/**
 * Called when the dialog is cancelled, before it is dismissed.
 */
public interface OnCancelListener {

    void onCancel(Dialogger dialogger);
}
