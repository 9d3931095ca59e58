/*
 * The contract a Dialogger drives: it creates the content view once, reports it created, binds
 * cancel and dismiss, and names the view to focus.
 */
package galsazo.dialogger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Holder {

    View onCreateView(LayoutInflater inflater, ViewGroup container);

    View requestView();

    void onViewCreated(View rootView);

    void bindDialogHandler(DialogHandler dialogHandler);

    void cancel();

    void dismiss();
}
