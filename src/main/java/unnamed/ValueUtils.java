/*
 * Static helpers: looking up a BallState by id, reading a ReadableArray slot as pixels or NaN, and
 * building a SoftLazyValue from a required initializer.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;
import kotlin.jvm.functions.Function0;

public abstract class ValueUtils {

    /**
     * Linear scan of BallState.entries returning the first state whose id matches, so duplicates
     * resolve to the earliest; null when none match.
     */
    public static BallState findById(int id) {
        for (BallState ballState : (Iterable<BallState>) BallState.entries) {
            if (ballState.id == id) {
                return ballState;
            }
        }
        return null;
    }

    /**
     * A null slot yields NaN instead of a read error. Other values are narrowed from double to
     * float before PixelConverter.toPixels.
     */
    public static final float getFloatOrNaN(ReadableArray readableArray, int position) {
        return readableArray.isNull(position) ? Float.NaN : PixelConverter.toPixels((float) readableArray.getDouble(position));
    }

    /**
     * A null initializer is passed to Requirements.fail, and null is returned only if that call
     * returns; otherwise a new SoftLazyValue wraps receiver and initializer.
     */
    public static SoftLazyValue lazySoftProperty(PropertyOwner receiver, Function0 initializer) {

        if (initializer != null) {
            return new SoftLazyValue(receiver, initializer);
        } else {
            String message = "Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties"
                    + ".lazySoft must not be null";
            Requirements.fail(message);
            return null;
        }

    }

}
