/*
 * Base Holder with no-op view hooks that routes cancel and dismiss to the DialogHandler bound
 * through bindDialogHandler; calling either before that binding throws NullPointerException, and
 * requestView returns null unless overridden.
 */
package galsazo.dialogger;

import android.view.View;

abstract class AbsHolder implements Holder {
    private DialogHandler mDialogHandler;

    @Override
    public final void bindDialogHandler(DialogHandler dialogHandler) {
        mDialogHandler = dialogHandler;
    }

    @Override
    public void onViewCreated(View rootView) {
    }

    @Override
    public View requestView() {
        return null;
    }

    @Override
    public final void cancel() {
        mDialogHandler.cancel();
    }

    @Override
    public final void dismiss() {
        mDialogHandler.dismiss();
    }
}
