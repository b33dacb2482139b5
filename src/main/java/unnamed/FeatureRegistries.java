package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

/** CameraX: the registry of each feature, made on first use. */
public final class FeatureRegistries {
    public static final Lazy<Map<CameraFeature, FeatureRegistry>> registries = LazyKt.lazy(LinkedHashMap::new);

    private FeatureRegistries() {}
}
