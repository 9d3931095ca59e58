/*
 * Fills a RepeatView inside a Robolectric Activity with three names, clicks the second row to
 * toggle its selection, then prints the selection listener's call, the manager's selection and the
 * text of every row. NameHolder draws each row as a TextView whose "[x]" or "[ ] " prefix mirrors
 * its selected state.
 */
package galsazo.view.repeat;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts a RepeatView in an Activity, binds a few items, selects one by a click and prints the
 * selection and the rows shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatExample {

    /**
     * Makes a bare TextView per row; the row's text is set only at bind time, so a row shows a
     * change of selection only after it is bound again.
     */
    static class NameHolder extends ViewHolder<String> {
        @Override
        public View onCreateView(ViewGroup parent) {
            return new TextView(parent.getContext());
        }

        @Override
        protected void onBindData(String name) {
            ((TextView) getView()).setText(isSelected() ? "[x] " + name : "[ ] " + name);
        }

        /**
         * A click on a row flips its selected state instead of only reporting the click.
         */
        @Override
        protected int getClickMode() {
            return CLICK_MODE_CLICK_TO_TOGGLE_SELECTED;
        }
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RepeatView<String, NameHolder> repeatView = new RepeatView<>(activity);
        repeatView.setViewAdapter(new SingleViewAdapter<String, NameHolder>() {
            @Override
            public NameHolder onCreateHolder(int viewType) {
                return new NameHolder();
            }
        });
        repeatView.onSelected(new OnSelectedListener<String>() {
            @Override
            public void onSelected(int position, String data) {
                System.out.println("selected " + position + ": " + data);
            }
        });
        activity.setContentView(repeatView);
        // Copies the names into a resizable ArrayList instead of binding the fixed-size view that
        // Arrays.asList returns.
        repeatView.viewManager().bind(new ArrayList<>(Arrays.asList("apple", "banana", "cherry")));
        // Runs the work posted to the main looper so the RecyclerView has laid out its rows before
        // getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rv = repeatView.getRecyclerView();
        // Child 1 is the "banana" row, as long as the rows are laid out in bind order.
        rv.getChildAt(1).performClick();
        // Lets the work posted after the click run before the selection and the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("selection: " + repeatView.viewManager().getSelected());
        // Only the rows attached to the RecyclerView are walked, not the whole bound list.
        for (int i = 0; i < rv.getChildCount(); i++) {
            System.out.println("row " + i + ": " + ((TextView) rv.getChildAt(i)).getText());
        }
    }
}
