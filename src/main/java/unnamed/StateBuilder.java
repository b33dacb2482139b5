/*
 * Growable array of numbered slots that StateHandler steps write into.
 */
package unnamed;

import java.util.Arrays;

/** A state under construction: numbered slots. */
public final class StateBuilder {
    public Object[] slots = new Object[16];

    public void set(int slot, Object value) {
        if (slot >= slots.length) {
            // The array grows to exactly slot + 1, so set(20, v) on 16 slots gives 21, and unset
            // slots stay null.
            slots = Arrays.copyOf(slots, slot + 1);
        }
        slots[slot] = value;
    }
}
