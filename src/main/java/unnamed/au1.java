package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

/** CameraX: the registry of each feature, made on first use. */
public final class au1 {
    public static final Lazy<Map<xt1, bi2>> g = LazyKt.lazy(LinkedHashMap::new);

    private au1() {}
}
