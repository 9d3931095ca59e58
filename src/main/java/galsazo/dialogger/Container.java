package galsazo.dialogger;

import android.view.View;
import android.view.ViewGroup;

/**
 * The overlay that hosts the dialog content inside the Dialog window.
 */
interface Container {

    void setOverlayBackgroundResource(int resId);

    /**
     * Adds the content view to the overlay.
     */
    void setContentView(View view);

    /**
     * Gravity of the content inside the overlay. Call only after setContentView.
     */
    void setGravity(int gravity);

    int getGravity();

    /**
     * The overlay view itself, added to and removed from the Dialog's content area.
     */
    ViewGroup getDialogView();
}
