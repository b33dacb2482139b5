/*
 * Stores elements in a ring that starts at head, doubling the array when it is full.
 */
package unnamed;

/** A double-ended queue on a circular array; the head element is elements[head]. */
public final class ObjectDeque {
  public Object[] elements = new Object[8];
  public int head;
  private int size;

  public boolean isEmpty() {
    return size == 0;
  }

  public void addLast(Object element) {
    if (size == elements.length) {
      // Growing unrolls the ring into the new array from index 0: a full 8-slot ring with head 6
      // copies slots 6, 7, 0..5 to slots 0..7.
      Object[] grown = new Object[size * 2];
      for (int i = 0; i < size; i++) {
        grown[i] = elements[(head + i) % elements.length];
      }
      elements = grown;
      head = 0;
    }
    elements[(head + size) % elements.length] = element;
    size++;
  }

  public Object removeFirst() {
    if (size == 0) {
      throw new java.util.NoSuchElementException("ArrayDeque is empty.");
    }
    Object first = elements[head];
    // Nulling the slot lets the removed element be collected.
    elements[head] = null;
    head = (head + 1) % elements.length;
    size--;
    return first;
  }

  public void clear() {
    java.util.Arrays.fill(elements, null);
    head = 0;
    size = 0;
  }
}
