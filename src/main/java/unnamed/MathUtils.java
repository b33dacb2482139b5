package unnamed;

import kotlin.ranges.RangesKt;

/** Kotlin's int range helpers. */
public final class MathUtils {
    private MathUtils() {}

    /** from until to, step 1. */
    public static IntStepRange until(int from, int to) {
        return new IntStepRange(RangesKt.until(from, to));
    }

    public static IntStepRange withStep(int step, IntStepRange range) {
        return new IntStepRange(RangesKt.step(new kotlin.ranges.IntRange(range.first, range.last), step));
    }
}
