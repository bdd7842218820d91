/*
 * Checks that the ASCENDING and DESCENDING comparators sort 3, 1, 2 both ways, that reversed() on
 * each returns the other's very instance, and that comparing null throws NullPointerException.
 */
package util.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OrderTest {
    @Test
    public void sortsBothWaysAndReversesToTheOther() {
        List<Integer> values = new ArrayList<>(Arrays.asList(3, 1, 2));
        values.sort(AscendingOrder.ASCENDING);
        assertEquals(Arrays.asList(1, 2, 3), values);
        values.sort(DescendingOrder.DESCENDING);
        assertEquals(Arrays.asList(3, 2, 1), values);
        // assertSame requires the identical instance, not just a comparator that orders the same
        // way.
        assertSame(DescendingOrder.DESCENDING, AscendingOrder.ASCENDING.reversed());
        assertSame(AscendingOrder.ASCENDING, DescendingOrder.DESCENDING.reversed());
    }

    @Test(expected = NullPointerException.class)
    public void refusesNull() {
        AscendingOrder.ASCENDING.compare(null, 1);
    }
}
