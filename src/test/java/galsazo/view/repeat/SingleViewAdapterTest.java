/*
 * Tests the selection and editing rules of the data adapter that sits behind an outer Adapter with
 * one header. It checks them through the change notifications that the outer Adapter sends to its
 * observer. setUp binds "a", "b", "c". Each test then edits the data or the selection and compares
 * the resulting data, selection and recorded events.
 */
package galsazo.view.repeat;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static galsazo.view.repeat.RepeatViewTest.list;
import static org.junit.Assert.*;

/** SingleViewAdapter's rules, seen through the notifications its Adapter sends out. */
@RunWith(RobolectricTestRunner.class)
public class SingleViewAdapterTest {

    /**
     * Holds one entry per observer callback, as "kind start+count", in call order; tests compare
     * it with the whole expected sequence.
     */
    private final List<String> events = new ArrayList<>();
    private RepeatViewTest.TextAdapter adapter;

    @Before
    public void setUp() {
        Adapter<RepeatViewTest.TextHolder> outer = new Adapter<>();
        adapter = new RepeatViewTest.TextAdapter();
        outer.setViewAdapter(adapter);
        // With one header, data index i is notified as adapter position i+1.
        outer.setHeaderAdapter((HeaderAdapter) new RepeatViewTest.OneHeader());
        outer.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                events.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("removed " + start + "+" + count);
            }
        });
        adapter.bind(list("a", "b", "c"));
    }

    /** Positions are shifted past the one header. */
    @Test
    public void editsNotifyTheirAdapterPositions() {
        // Trace: append gives "inserted 4+2"; insert(1) gives "inserted 2+1"; "c" now sits at
        // index 3, so "changed 4+1"; remove(0) gives "removed 1+1"; "e" sits at index 4, so
        // "removed 5+1".
        adapter.append("d", "e").insert(1, "x").update("c").remove(0).remove("e");
        // "b" is present at index 1, so it is replaced ("changed 2+1"); "f" is absent, so it is
        // appended at index 4 ("inserted 5+1").
        adapter.insertOrReplace("b", "f");
        assertEquals(list("x", "b", "c", "d", "f"), adapter.getData());
        assertEquals(list("inserted 4+2", "inserted 2+1", "changed 4+1", "removed 1+1", "removed 5+1",
                "changed 2+1", "inserted 5+1"), new ArrayList<Object>(events));
    }

    @Test
    public void editsOfMissingItemsThrow() {
        // Each missing item throws, and the final check shows the data is left unchanged.
        try {
            adapter.update("z");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            adapter.remove("z");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        assertEquals(list("a", "b", "c"), adapter.getData());
    }

    @Test
    public void selectionSkipsRefusedAndIsDroppedWithItsItem() {
        RepeatViewTest.Item a = new RepeatViewTest.Item("a"), b = new RepeatViewTest.Item("b"),
                refusing = new RepeatViewTest.Item("r");
        refusing.can = false;
        adapter.bind(list(a, b, refusing));
        // "r" refuses selection and is skipped; index 1 selects b; selecting b a second time adds
        // no duplicate.
        adapter.selected(a, refusing).selected(1).selected(b);
        assertEquals(list(a, b), adapter.getSelected());
        assertFalse(adapter.isCanSelected(2));

        adapter.unSelected(0);
        // Replacing a selected item drops it from the selection.
        adapter.insertOrReplace(b);
        assertEquals(0, adapter.getSelectedCount());

        adapter.selected(a);
        adapter.remove(0);
        assertEquals(0, adapter.getSelectedCount());
        adapter.selected(b);
        // Rebinding clears the selection, even for items that are in the new list.
        adapter.bind(list(a, b));
        assertFalse(adapter.isSelected(b));
    }

    @Test
    public void toggleRedrawsEachItemOnce() {
        events.clear();
        adapter.toggleSelected("a", "b");
        assertEquals(list("a", "b"), adapter.getSelected());
        // Toggling two items gives exactly one change event each, at data index plus one.
        assertEquals(list("changed 1+1", "changed 2+1"), new ArrayList<Object>(events));
        adapter.toggleSelected(0);
        assertEquals(list("b"), adapter.getSelected());
    }

    @Test
    public void singleSelectionKeepsTheLastAndReportsIt() {
        final List<Object> reported = new ArrayList<>();
        adapter.setOnSelectedListener(new OnSelectedListener<Object>() {
            @Override
            public void onSelected(int position, Object data) {
                reported.add(position + ":" + data);
            }
        });
        adapter.singleSelected(true);
        adapter.selected("a").selected("b");
        assertEquals(list("b"), adapter.getSelected());
        adapter.toggleSelected("c");
        assertEquals(list("c"), adapter.getSelected());
        adapter.toggleSelected(2);
        assertEquals(0, adapter.getSelectedCount());
        // The listener gets data indexes without the header. The deselection by toggleSelected(2)
        // adds no entry.
        assertEquals(list("0:a", "1:b", "2:c"), reported);
    }
}
