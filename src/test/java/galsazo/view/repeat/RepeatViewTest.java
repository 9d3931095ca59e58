/*
 * Tests the repeat list library inside a Robolectric Activity. RepeatView wraps a RecyclerView,
 * and its ViewManager edits the bound data. Header and footer adapters add rows around the items,
 * click modes drive selection, LayoutAdapterManager switches between the list and the state views,
 * and RecyclerRefreshLayout handles pulling to refresh and loading more. A view comes either from
 * the repeat_list layout (inflated) or from code with TextAdapter (inCode). Checks read results
 * back through rows, which first idles the main looper so pending updates and layout run.
 */
package galsazo.view.repeat;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the repeat library, in an Activity. */
@RunWith(RobolectricTestRunner.class)
public class RepeatViewTest {

    /** Row data that may refuse selection. */
    static class Item implements SelectedAble {
        final String name;
        /**
         * Returned by canSelected; a test sets it to false for an item that must refuse selection.
         */
        boolean can = true;

        Item(String name) {
            this.name = name;
        }

        @Override
        public boolean canSelected() {
            return can;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static class TextHolder extends ViewHolder<Object> {
        /**
         * Returned by getClickMode, so the adapter chooses how clicks on each holder behave.
         */
        final int mode;

        TextHolder(int mode) {
            this.mode = mode;
        }

        @Override
        public View onCreateView(ViewGroup parent) {
            // A bare TextView, so tests can read back the bound text.
            return new TextView(parent.getContext());
        }

        @Override
        protected void onBindData(Object data) {
            ((TextView) getView()).setText(String.valueOf(data));
        }

        @Override
        protected int getClickMode() {
            return mode;
        }
    }

    /** Own adapter; public with a no-arg constructor for the `adapter` attribute. */
    public static class TextAdapter extends SingleViewAdapter<Object, TextHolder> {
        /**
         * Handed to every holder made after it is set, so tests set it before the view builds
         * holders.
         */
        int mode = ViewHolder.CLICK_MODE_NORMAL;

        @Override
        public TextHolder onCreateHolder(int viewType) {
            return new TextHolder(mode);
        }
    }

    static class TextHeaderHolder extends HeaderHolder<String> {
        @Override
        public View onCreateView(ViewGroup parent) {
            return new TextView(parent.getContext());
        }
    }

    static class TextFooterHolder extends FooterHolder<String> {
        @Override
        public View onCreateView(ViewGroup parent) {
            return new TextView(parent.getContext());
        }
    }

    static class OneHeader extends HeaderAdapter<TextHeaderHolder> {
        @Override
        public TextHeaderHolder onCreateHolder(int viewType) {
            return new TextHeaderHolder();
        }

        @Override
        public void onBindHolder(TextHeaderHolder holder, int position) {
            // Always binds "header", so rows reports the header row by that string.
            holder.bindData("header");
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    static class OneFooter extends FooterAdapter<TextFooterHolder> {
        @Override
        public TextFooterHolder onCreateHolder(int viewType) {
            return new TextFooterHolder();
        }

        @Override
        public void onBindHolder(TextFooterHolder holder, int position) {
            // Always binds "footer", so rows reports the footer row by that string.
            holder.bindData("footer");
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RepeatView<Object, ViewHolder> inflated() {
        // The layout gives a RepeatView whose parent is a RecyclerRefreshLayout; the tests also
        // expect it to set singleSelected.
        activity.setContentView(R.layout.repeat_list);
        return activity.findViewById(R.id.repeatView);
    }

    private RepeatView<Object, TextHolder> inCode(TextAdapter adapter) {
        // The adapter is set before the view goes into the activity, so the first layout already
        // uses it.
        RepeatView<Object, TextHolder> view = new RepeatView<>(activity);
        view.setViewAdapter(adapter);
        activity.setContentView(view);
        return view;
    }

    static List<Object> list(Object... items) {
        // Copies into a mutable ArrayList, since Arrays.asList returns a fixed-size list.
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Data of the holders laid out in the RecyclerView, top to bottom. */
    static List<Object> rows(RepeatView<?, ?> view) {
        // Runs posted work first, so adapter changes are laid out before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = view.getRecyclerView();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Header and footer rows are included; their data is whatever their holder was bound
            // with.
            rows.add(holder(rv, i).getData());
        }
        return rows;
    }

    static Holder<?> holder(RecyclerView rv, int child) {
        // Each RecyclerView holder is a RecyclerViewHolder wrapping the library Holder that
        // carries the data.
        return ((Holder.RecyclerViewHolder) rv.getChildViewHolder(rv.getChildAt(child))).getHolder();
    }

    static void click(RepeatView<?, ?> view, int child) {
        // Lays out first so that the child exists before it is clicked.
        rows(view);
        view.getRecyclerView().getChildAt(child).performClick();
    }

    @Test
    public void xmlListFollowsEveryEdit() {
        RepeatView<Object, ViewHolder> view = inflated();
        ViewManager<Object> vm = view.viewManager();
        vm.bind(list("a", "b", "c"));
        assertEquals(list("a", "b", "c"), rows(view));

        // Edits chain on the manager: append d, insert x at index 1, then update b where it
        // stands.
        vm.append("d").insert(1, "x").update("b");
        assertEquals(list("a", "x", "b", "c", "d"), rows(view));

        // new String makes an object equal to "b" but not the same, so assertSame can prove that a
        // replacement happened.
        String b2 = new String("b");
        // b2 replaces the equal entry in place, at index 2 of a, x, b, c, d. e has no equal entry
        // and is added at the end.
        vm.insertOrReplace(b2, "e");
        assertSame(b2, rows(view).get(2));
        // Removes by value and then by index; remove(0) drops a.
        vm.remove("x").remove(0);
        assertEquals(list("b", "c", "d", "e"), rows(view));
        // The holders from the layout default also show each row as a TextView.
        assertTrue(view.getRecyclerView().getChildAt(0) instanceof TextView);
    }

    @Test
    public void ownAdapterInCodeAndByAttribute() {
        RepeatView<Object, TextHolder> view = inCode(new TextAdapter());
        view.viewManager().bind(list("a", "b"));
        rows(view);
        assertEquals("b", ((TextView) view.getRecyclerView().getChildAt(1)).getText().toString());

        // The adapter attribute names a class, which the view builds through its public no-arg
        // constructor, so viewManager is that adapter itself.
        RepeatView<Object, ViewHolder> byAttr = new RepeatView<>(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adapter, TextAdapter.class.getName()).build());
        assertTrue(byAttr.viewManager() instanceof TextAdapter);
        activity.setContentView(byAttr);
        byAttr.viewManager().bind(list("c"));
        rows(byAttr);
        assertEquals("c", ((TextView) byAttr.getRecyclerView().getChildAt(0)).getText().toString());
    }

    @Test
    public void headerAndFooterAroundItems() {
        RepeatView<Object, TextHolder> view = inCode(new TextAdapter());
        view.setHeaderAdapter(new OneHeader()).setFooterAdapter(new OneFooter());
        view.viewManager().bind(list("a", "b"));
        // The footer row shows only while hasMore is true.
        view.setHasMore(true);
        assertEquals(list("header", "a", "b", "footer"), rows(view));

        view.setHasMore(false);
        // Clearing hasMore drops the footer row and keeps the header.
        assertEquals(list("header", "a", "b"), rows(view));
    }

    /** In a grid (mode 2), the header takes the whole row, an item one cell. */
    @Test
    public void headerSpansTheGridRow() {
        // With mode 2 the items form a grid. An item at most one third of the width wide implies
        // three columns, while the header spans the full row.
        RepeatView<Object, TextHolder> view = new RepeatView<>(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mode, "2").addAttribute(R.attr.adapter, TextAdapter.class.getName()).build());
        activity.setContentView(view);
        view.setHeaderAdapter(new OneHeader());
        view.viewManager().bind(list("a", "b"));
        assertEquals(list("header", "a", "b"), rows(view));
        RecyclerView rv = view.getRecyclerView();
        assertEquals(rv.getWidth(), rv.getChildAt(0).getWidth());
        assertTrue(rv.getChildAt(1).getWidth() <= rv.getWidth() / 3 + 1);
    }

    /** In a staggered grid (mode 3), header and footer take the whole row, an item one column. */
    @Test
    public void headerAndFooterSpanTheStaggeredRow() {
        RepeatView<Object, TextHolder> view = new RepeatView<>(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mode, "3").addAttribute(R.attr.adapter, TextAdapter.class.getName()).build());
        activity.setContentView(view);
        view.setHeaderAdapter(new OneHeader()).setFooterAdapter(new OneFooter());
        view.viewManager().bind(list("a", "b"));
        view.setHasMore(true);
        assertEquals(list("header", "a", "b", "footer"), rows(view));
        RecyclerView rv = view.getRecyclerView();
        // The header at child 0 and the footer at child 3 must span the full width, while an item
        // fills one of the three columns.
        assertEquals(rv.getWidth(), rv.getChildAt(0).getWidth());
        assertTrue(rv.getChildAt(1).getWidth() <= rv.getWidth() / 3 + 1);
        assertEquals(rv.getWidth(), rv.getChildAt(3).getWidth());
    }

    @Test
    public void clickReachesListenerWithRelativePosition() {
        RepeatView<Object, TextHolder> view = inCode(new TextAdapter());
        final List<Object> clicked = new ArrayList<>();
        view.setHeaderAdapter(new OneHeader()).onClick(new OnHolderClickListener<TextHolder>() {
            @Override
            public void onHolderClick(TextHolder holder) {
                // getPosition is counted among the items only, so the third child (b, after the
                // header) reports 1.
                clicked.add(holder.getPosition() + ":" + holder.getData());
            }
        });
        view.viewManager().bind(list("a", "b"));
        click(view, 2);
        assertEquals(list("1:b"), clicked);
    }

    /** A view in code whose holders take the given click mode; clicks are recorded. */
    private RepeatView<Object, TextHolder> clickable(int mode, final List<Object> clicked, Object... items) {
        TextAdapter adapter = new TextAdapter();
        // The mode has to be set before inCode so the holders made for the rows receive it.
        adapter.mode = mode;
        RepeatView<Object, TextHolder> view = inCode(adapter);
        view.onClick(new OnHolderClickListener<TextHolder>() {
            @Override
            public void onHolderClick(TextHolder holder) {
                clicked.add(holder.getData());
            }
        });
        view.viewManager().bind(list(items));
        return view;
    }

    @Test
    public void selectionByClickMode() {
        List<Object> clicked = new ArrayList<>();
        Item a = new Item("a"), refusing = new Item("r");
        refusing.can = false;

        RepeatView<Object, TextHolder> view = clickable(ViewHolder.CLICK_MODE_NONE, clicked, a);
        // In CLICK_MODE_NONE a click neither selects the row nor reaches the listener.
        click(view, 0);
        assertEquals(0, view.viewManager().getSelectedCount());
        assertTrue(clicked.isEmpty());

        view = clickable(ViewHolder.CLICK_MODE_CLICK_TO_SELECTED, clicked, a, refusing);
        // A second click keeps a selected, with no toggle. The refusing item stays unselected, yet
        // the listener still hears all three clicks.
        click(view, 0);
        click(view, 0);
        click(view, 1);
        assertEquals(list(a), view.viewManager().getSelected());
        assertEquals(list(a, a, refusing), clicked);

        view = clickable(ViewHolder.CLICK_MODE_CLICK_TO_TOGGLE_SELECTED, clicked, a);
        // Toggle mode selects on the first click and clears on the second.
        click(view, 0);
        assertTrue(view.viewManager().isSelected(0));
        click(view, 0);
        assertEquals(0, view.viewManager().getSelectedCount());

        // singleSelected="true" in the layout reaches an adapter set later
        RepeatView<Object, TextHolder> single = (RepeatView) inflated();
        TextAdapter adapter = new TextAdapter();
        adapter.mode = ViewHolder.CLICK_MODE_CLICK_TO_TOGGLE_SELECTED;
        single.setViewAdapter(adapter);
        final List<Object> selected = new ArrayList<>();
        single.onSelected(new OnSelectedListener<Object>() {
            @Override
            public void onSelected(int position, Object data) {
                selected.add(position + ":" + data);
            }
        });
        single.viewManager().bind(list("x", "y"));
        // singleSelected keeps one selection: choosing y drops x. onSelected still reports each
        // choice with its position.
        click(single, 0);
        click(single, 1);
        assertEquals(list("y"), single.viewManager().getSelected());
        assertEquals(list("0:x", "1:y"), selected);
    }

    @Test
    public void stateViewsAndRetry() {
        RepeatView<Object, ViewHolder> view = inflated();
        final int[] retries = {0};
        view.onRetry(new RepeatView.OnRetryListener() {
            @Override
            public void onRetry() {
                retries[0]++;
            }
        });
        RecyclerView rv = view.getRecyclerView();
        // The state views are siblings of the RecyclerView in its parent frame, at child indexes 1
        // to 4.
        ViewGroup frame = (ViewGroup) rv.getParent();
        LayoutAdapterManager states = view.layoutAdapterManager();
        // children after the list: loading, retry, empty, failure
        Runnable[] shows = {states::showLoadingView, states::showRetryView, states::showEmptyView,
                states::showFailureView};
        for (int i = 0; i < shows.length; i++) {
            shows[i].run();
            assertEquals(View.VISIBLE, frame.getChildAt(i + 1).getVisibility());
            // Showing a state view hides the list as INVISIBLE, not GONE, and showRepeatView
            // reverses both changes.
            assertEquals(View.INVISIBLE, rv.getVisibility());
            states.showRepeatView();
            assertEquals(View.INVISIBLE, frame.getChildAt(i + 1).getVisibility());
            assertEquals(View.VISIBLE, rv.getVisibility());
        }
        states.showRetryView();
        // Only a click on the view with id repeat_retry reaches the onRetry listener.
        frame.findViewById(R.id.repeat_retry).performClick();
        assertEquals(1, retries[0]);
    }

    @Test
    public void stateViewsFromAnAdapterGivenInCode() {
        RepeatView<Object, ViewHolder> view = inflated();
        final int[] retries = {0};
        view.onRetry(() -> retries[0]++);
        final List<TextView> made = new ArrayList<>();
        view.layoutAdapter(new LayoutAdapter() {
            TextView text(ViewGroup root, String word) {
                TextView text = new TextView(root.getContext());
                text.setText(word);
                made.add(text);
                return text;
            }

            public View onCreateLoadingView(LayoutInflater inflater, ViewGroup root) { return text(root, "loading"); }

            public View onCreateEmptyView(LayoutInflater inflater, ViewGroup root) { return text(root, "empty"); }

            public View onCreateRetryView(LayoutInflater inflater, ViewGroup root) {
                TextView retry = text(root, "retry");
                // The id has to be repeat_retry for a click on this view to trigger onRetry.
                retry.setId(R.id.repeat_retry);
                return retry;
            }

            public View onCreateFailureView(LayoutInflater inflater, ViewGroup root) { return text(root, "failure"); }
        });
        ViewGroup frame = (ViewGroup) view.getRecyclerView().getParent();
        // A custom LayoutAdapter replaces the four default state views: the list plus four views
        // make five children.
        assertEquals(5, frame.getChildCount());
        LayoutAdapterManager states = view.layoutAdapterManager();
        Runnable[] shows = {states::showLoadingView, states::showRetryView, states::showEmptyView,
                states::showFailureView};
        for (int i = 0; i < shows.length; i++) {
            shows[i].run();
            // made fills in creation order, which has to match the child order loading, retry,
            // empty, failure.
            assertSame(made.get(i), frame.getChildAt(i + 1));
            assertEquals(View.VISIBLE, made.get(i).getVisibility());
            states.showRepeatView();
        }
        // made.get(1) is the retry view, so this click must count one retry.
        made.get(1).performClick();
        assertEquals(1, retries[0]);
    }

    @Test
    public void reverseAndOrientation() {
        RepeatView<Object, TextHolder> view = inCode(new TextAdapter());
        view.viewManager().bind(list("a", "b"));
        // In reverse layout the first item is drawn below the second, so a has the larger top.
        view.reverse(true);
        rows(view);
        RecyclerView rv = view.getRecyclerView();
        assertEquals("a", holder(rv, 0).getData());
        assertTrue(rv.getChildAt(0).getTop() > rv.getChildAt(1).getTop());

        // Switching to horizontal keeps the reverse: a sits to the right of b.
        view.orientation(RepeatView.Orientation.HORIZONTAL);
        rows(view);
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) rv.getLayoutManager()).getOrientation());
        assertTrue(rv.getChildAt(0).getLeft() > rv.getChildAt(1).getLeft());
    }

    /**
     * Fakes a drag at x 50: one down event, five evenly spaced moves 10 ms apart, then an up event
     * at toY after 60 ms.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void pullToRefreshAndLoadMore() {
        RepeatView<Object, ViewHolder> view = inflated();
        RecyclerRefreshLayout refresh = (RecyclerRefreshLayout) view.getParent();
        final List<String> calls = new ArrayList<>();
        refresh.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        view.viewManager().bind(list("a", "b"));
        view.setHasMore(true);
        rows(view);

        // Pulling down from near the top, 380 px, starts refreshing.
        drag(refresh, 20, 400);
        assertTrue(refresh.isRefreshing());
        // what SwipeRefreshLayout calls once its spinner settles
        refresh.onRefresh();
        // Copied into a List<Object> so it can be compared with list(...).
        assertEquals(list("refresh"), new ArrayList<Object>(calls));
        // onComplete ends the refresh.
        refresh.onComplete();
        assertFalse(refresh.isRefreshing());

        // a pull-up at the bottom loads more on the next scroll event, once
        drag(refresh, 400, 300);
        // The pull-up arms load more. Each later append and layout brings a scroll event, yet
        // "more" must be called only once across the two.
        view.viewManager().append("c");
        rows(view);
        view.viewManager().append("d");
        rows(view);
        assertEquals(list("refresh", "more"), new ArrayList<Object>(calls));

        // while loading, a pull-refresh is cancelled
        refresh.setRefreshing(true);
        refresh.onRefresh();
        assertFalse(refresh.isRefreshing());
        assertEquals(2, calls.size());
    }
}
