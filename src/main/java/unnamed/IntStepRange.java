package unnamed;

import kotlin.ranges.IntProgression;

/** An int progression's first and last values and its step. */
public final class IntStepRange {
    public final int first;
    public final int last;
    public final int step;

    public IntStepRange(IntProgression progression) {
        this.first = progression.getFirst();
        this.last = progression.getLast();
        this.step = progression.getStep();
    }
}
