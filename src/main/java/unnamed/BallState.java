package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The states of a ball, each with a numeric id. */
public enum BallState {
    IDLE(0), ROLLING(1), STOPPED(2);

    public static final List<BallState> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final int id;

    BallState(int id) {
        this.id = id;
    }
}
