/**
 * An indexed list whose contains returns the element's position, not a boolean.
 */
public interface CustomListInterface<E> {
    int size();
    void add(E element);
    void add(E element, int index);
    E get(int index);
    void remove(int index);
    void clear();
    int contains(E element); // returns position

}
