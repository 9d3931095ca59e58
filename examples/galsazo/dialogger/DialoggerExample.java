/*
 * Builds a dialog around a TextView inside a Robolectric Activity, shows it, dismisses it and
 * prints isShow(), the content text, the in-animation's class and whether the content still hangs
 * in a view tree.
 */
package galsazo.dialogger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Shows a dialog from an Activity, then dismisses it, printing isShow() and the listener calls.
 */
@RunWith(RobolectricTestRunner.class)
public class DialoggerExample {

    @Test
    public void showThenDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        text.setText("Hello from Dialogger");

        Dialogger dialog = Dialogger.newDialog(activity)
                .holder(new ViewHolder(text))
                .gravity(Gravity.CENTER)
                .onDismiss(d -> System.out.println("onDismiss, isShow() = " + d.isShow()));

        dialog.show();
        // getAnimation() is dereferenced, so this print relies on show() having started an
        // animation on the content view.
        System.out.println("shown: isShow() = " + dialog.isShow() + ", content \"" + text.getText()
                + "\", in-animation " + text.getAnimation().getClass().getSimpleName());

        dialog.dismiss();
        // Printed before the main looper has run, so this shows the state while the out-animation
        // is still pending.
        System.out.println("dismissing: isShow() = " + dialog.isShow());
        // The out-animation runs, then the removal is posted: let the main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The content's grandparent is tested: non-null means its container is still attached.
        System.out.println("closed: isShow() = " + dialog.isShow() + ", overlay attached = "
                + (text.getParent().getParent() != null));
    }
}
