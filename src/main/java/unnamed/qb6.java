package unnamed;

import java.util.List;

/** kotlinx-serialization: a serial descriptor: element count c, names d, annotations e, kind j. */
public interface qb6 {
    int c();

    String d(int index);

    List e(int index);

    Object j();
}
