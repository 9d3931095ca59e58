/*
 * Tests the Dialogger dialog under Robolectric. Each test builds a Dialogger around a ViewHolder
 * through the dialog helper and shows it. It then checks the latest shown Dialog, the overlay
 * group that wraps the holder view, and the animation on that view. Closing is asynchronous, so
 * tests advance the main looper before they check isShow and the recorded listener events. The
 * shared calls list keeps those events in firing order, so a test can assert both their order and
 * their count.
 */
package galsazo.dialogger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.hmcx.dialogger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialoggerTest {

    private Activity activity;
    /**
     * Holds the log of listener events for one test. It starts empty because JUnit builds a new
     * test instance for each test method, and the isEmpty and exact-list assertions rely on that.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it has a window that a
        // dialog can be shown over.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialogger dialog(ViewHolder holder) {
        // Every dialog under test writes "cancel" and "dismiss" into calls, so a list like
        // ["cancel", "dismiss"] shows that a cancel is followed by a dismiss.
        return Dialogger.newDialog(activity).holder(holder)
                .onCancel(d -> calls.add("cancel"))
                .onDismiss(d -> calls.add("dismiss"));
    }

    private static void idle() {
        // Moves the paused main looper's clock forward two seconds and runs what falls due. The
        // tests rely on that span to cover the out animation and the removal queued behind it; a
        // plain idle() only runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void showsHolderContentInDialogWithInAnimation() {
        View view = new View(activity);
        Dialogger d = dialog(new ViewHolder(view));
        d.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(d.isShow());
        assertTrue(shown.isShowing());
        // The holder view sits inside an overlay group, and the overlay is added to the dialog's
        // content frame; the assertSame on the grandparent checks this nesting.
        ViewGroup overlay = (ViewGroup) view.getParent();
        assertSame(shown.findViewById(android.R.id.content), overlay.getParent());
        // With no gravity call the view is expected to be placed at the bottom.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        assertNotNull(view.getAnimation());
        // The overlay's top padding is positive here; in the full-screen test it is 0.
        assertTrue(overlay.getPaddingTop() > 0);

        // A ViewHolder can also take a layout id; finding text1 in the shown dialog shows the
        // layout was inflated into it.
        Dialogger fromLayout = dialog(new ViewHolder(android.R.layout.simple_list_item_1));
        fromLayout.show();
        assertTrue(fromLayout.isShow());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(android.R.id.text1));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesNonActivityContext() {
        // The application context is not an Activity, so newDialog must throw
        // IllegalArgumentException.
        Dialogger.newDialog(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dismissPlaysOutAnimationThenRemoves() {
        View view = new View(activity);
        Dialogger d = dialog(new ViewHolder(view));
        d.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        ViewGroup overlay = (ViewGroup) view.getParent();
        d.dismiss();
        // The out animation is read right after dismiss, because it has replaced the in animation
        // on the view by then.
        Animation out = view.getAnimation();
        // The dialog still counts as shown while the out animation runs; removal waits for the
        // animation to end.
        assertTrue(d.isShow());
        idle();
        assertTrue(out.hasEnded());
        assertFalse(d.isShow());
        // After idling, the overlay is detached, the Dialog is closed and exactly one dismiss
        // event has fired, with no cancel.
        assertNull(overlay.getParent());
        assertFalse(shown.isShowing());
        assertEquals(Arrays.asList("dismiss"), calls);
    }

    @Test
    public void dismissAfterClosingLeavesTheNextShowClosable() {
        Dialogger d = dialog(new ViewHolder(new View(activity)));
        d.show();
        d.dismiss();
        idle();
        // A second dismiss on a dialog that is already closed must not stop the next show from
        // being dismissed. The final log proves it adds no event: there are two dismisses in all,
        // one for each real closing.
        d.dismiss();
        idle();
        d.show();
        idle();
        assertTrue(d.isShow());
        d.dismiss();
        idle();
        assertFalse(d.isShow());
        assertEquals(Arrays.asList("dismiss", "dismiss"), calls);
    }

    @Test
    public void cancelCallsOnCancelThenDismisses() {
        ViewHolder holder = new ViewHolder(new View(activity));
        Dialogger d = dialog(holder);
        d.show();
        // Cancelling through the holder must call onCancel first and then onDismiss.
        holder.cancel();
        idle();
        assertFalse(d.isShow());
        assertEquals(Arrays.asList("cancel", "dismiss"), calls);
    }

    // Rules

    private static boolean pressBack(Dialog dialog) {
        // Sends only the ACTION_DOWN half of a back press; the return value says whether the
        // dialog consumed it.
        return dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backAndOutsideTapCancelOnlyWhenCancelable() {
        View view = new View(activity);
        Dialogger fixed = dialog(new ViewHolder(view)).cancelable(false);
        fixed.show();
        shadowOf(Looper.getMainLooper()).idle();
        // With cancelable(false) the back key is still consumed (true) but must not close the
        // dialog. Taps on the overlay and on the view are ignored too, as the later isShow and
        // empty-log checks show.
        assertTrue(pressBack(ShadowDialog.getLatestDialog()));
        ((View) view.getParent()).performClick();
        view.performClick();
        idle();
        assertTrue(fixed.isShow());
        assertTrue(calls.isEmpty());

        // view is reassigned so that the outside-tap click on its parent below reaches this new
        // dialog's overlay.
        Dialogger tapped = dialog(new ViewHolder(view = new View(activity)));
        tapped.show();
        // A tap on the content itself is not an outside tap and leaves the dialog open.
        view.performClick();
        idle();
        assertTrue(tapped.isShow());
        ((View) view.getParent()).performClick();
        idle();
        // A tap on the overlay around the content cancels a cancelable dialog.
        assertFalse(tapped.isShow());

        Dialogger backed = dialog(new ViewHolder(new View(activity)));
        backed.show();
        shadowOf(Looper.getMainLooper()).idle();
        pressBack(ShadowDialog.getLatestDialog());
        idle();
        assertFalse(backed.isShow());
        // The fixed dialog logged nothing. The two pairs come from the outside tap and from the
        // back key.
        assertEquals(Arrays.asList("cancel", "dismiss", "cancel", "dismiss"), calls);
    }

    @Test
    public void gravityChoosesPlacementAndDefaultAnimations() {
        int[] gravities = {Gravity.TOP, Gravity.CENTER, Gravity.BOTTOM};
        // This array runs parallel to gravities: top and bottom expect a slide
        // (TranslateAnimation), and center expects a fade (AlphaAnimation).
        Class<?>[] kinds = {TranslateAnimation.class, AlphaAnimation.class, TranslateAnimation.class};
        for (int i = 0; i < gravities.length; i++) {
            View view = new View(activity);
            dialog(new ViewHolder(view)).gravity(gravities[i]).show();
            assertEquals(gravities[i], ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
            // The gravity is applied to both the holder view's layout params and the dialog
            // window's attributes.
            assertEquals(gravities[i], ShadowDialog.getLatestDialog().getWindow().getAttributes().gravity);
            assertTrue(kinds[i].isInstance(view.getAnimation()));
        }
        assertEquals(R.anim.slide_in_top, Utils.getAnimationResource(Gravity.TOP, true));
        assertEquals(R.anim.slide_out_top, Utils.getAnimationResource(Gravity.TOP, false));
        assertEquals(R.anim.fade_in_center, Utils.getAnimationResource(Gravity.CENTER, true));
        assertEquals(R.anim.fade_out_center, Utils.getAnimationResource(Gravity.CENTER, false));
        assertEquals(R.anim.slide_in_bottom, Utils.getAnimationResource(Gravity.BOTTOM, true));
        // Any gravity other than TOP or CENTER (LEFT here) is expected to fall back to the bottom
        // slide animation.
        assertEquals(R.anim.slide_out_bottom, Utils.getAnimationResource(Gravity.LEFT, false));
    }

    @Test
    public void fullScreenActivityGetsNoActionBarPadding() {
        // With FLAG_FULLSCREEN on the activity window, the overlay's top padding must be 0 instead
        // of the positive value seen without it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = new View(activity);
        dialog(new ViewHolder(view)).show();
        assertEquals(0, ((View) view.getParent()).getPaddingTop());
    }

    @Test
    public void withoutAnimationsDismissRemovesOnNextLoop() {
        View view = new View(activity);
        Dialogger d = dialog(new ViewHolder(view)).noNeedInAnimation(true).noNeedOutAnimation(true);
        d.show();
        assertNull(view.getAnimation());
        d.dismiss();
        // Even with no out animation, dismiss does not remove the dialog at once; it still counts
        // as shown until posted tasks run.
        assertTrue(d.isShow());
        // A plain idle() with no clock advance is enough, so the removal is posted without a
        // delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShow());
        assertEquals(Arrays.asList("dismiss"), calls);
    }
}
