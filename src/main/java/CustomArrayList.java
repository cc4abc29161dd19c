/*
 * Keeps elements in an Object array whose first size slots hold the list, shifting the later slots
 * with System.arraycopy on insert and remove. Iterators read and advance the list's own cursor
 * field, so all iterators of one list share one position, and a new iterator does not start over
 * until Reset() is called.
 */
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public class CustomArrayList<E> implements CustomListInterface<E> {
    private Object[] elements = new Object[10];
    private int size = 0;
    private int cursor = 0; // position of the list's iterator, set back to the start by Reset()

    @Override
    public int size() {
        return size;
    }

    @Override
    public void add(E element) {
        add(element, size);
    }

    @Override
    public void add(E element, int index) {
        if (index < 0 || index > size) throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        // Doubles a full array before shifting, so the eleventh add grows 10 slots to 20.
        if (size == elements.length) elements = Arrays.copyOf(elements, size * 2);
        // With size 3 and index 1 this moves two elements up; index equal to size moves none,
        // which is how add(element) appends.
        System.arraycopy(elements, index, elements, index + 1, size - index);
        elements[index] = element;
        size++;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        checkIndex(index);
        return (E) elements[index];
    }

    @Override
    public void remove(int index) {
        checkIndex(index);
        System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        // Clears the freed last slot so the array holds no reference past the end of the list.
        elements[--size] = null;
    }

    @Override
    public void clear() {
        Arrays.fill(elements, 0, size, null);
        size = 0;
    }

    @Override
    public int contains(E element) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(element, elements[i])) return i;
        }
        return -1;
    }

    // walks the list from the position that Reset() sets back to the start
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            @Override
            public boolean hasNext() {
                return cursor < size;
            }

            @Override
            public E next() {
                if (!hasNext()) throw new NoSuchElementException();
                return get(cursor++);
            }
        };
    }

    public void Reset() {
        cursor = 0;
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
    }
}
