/*
 * Tests CustomArrayList: insertion past the first growth, the index checks on get, remove and add,
 * and that Reset() rewinds the shared iterator position.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class CustomArrayListTest {
    @Test
    public void addAtAnIndexRemoveAndContains() {
        CustomArrayList<String> list = new CustomArrayList<>();
        // Twelve adds pass the starting capacity of 10, so the array must have grown.
        for (int i = 0; i < 12; i++) list.add("e" + i);
        // Inserting at 1 shifts e1 to e11 up by one, so e11 ends at index 12 and size reaches 13.
        list.add("x", 1);
        assertEquals(13, list.size());
        assertEquals("e0", list.get(0));
        assertEquals("x", list.get(1));
        assertEquals("e1", list.get(2));
        assertEquals(12, list.contains("e11"));
        list.remove(1);
        assertEquals(-1, list.contains("x"));
        assertEquals("e1", list.get(1));
        assertEquals(12, list.size());
    }

    @Test
    public void indexOutsideTheListThrows() {
        CustomArrayList<String> list = new CustomArrayList<>();
        list.add("a");
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(1));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(-1));
        assertThrows(IndexOutOfBoundsException.class, () -> list.remove(1));
        // An add at index size is allowed, but one past size is refused.
        assertThrows(IndexOutOfBoundsException.class, () -> list.add("b", 2));
    }

    @Test
    public void resetLetsTheIteratorWalkEveryElementAgain() {
        CustomArrayList<String> list = new CustomArrayList<>();
        list.add("a");
        list.add("b");
        list.add("c");
        for (int walk = 0; walk < 2; walk++) {
            Iterator<String> it = list.iterator();
            // Reset comes after iterator() because the iterator uses the list's shared cursor;
            // without it the second walk would see nothing.
            list.Reset();
            List<String> seen = new ArrayList<>();
            while (it.hasNext()) seen.add(it.next());
            assertEquals(List.of("a", "b", "c"), seen);
        }
    }
}
