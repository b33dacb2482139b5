/*
 * Metadata source with nothing in it. Every lookup returns null except getOrDefault, which hands
 * back the given default. Settings are the shared EmptyEntries map, isEmpty is true and the
 * duration is zero.
 */
package unnamed;

import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class EmptyMetadata implements MetadataSource {
    /**
     * Built once per instance; getState returns this same object every time.
     */
    public final MetadataState state = new MetadataState(CollectionsKt.emptyList(), null, null, null, null, 62);

    @Override
    public final Object getOrDefault(MetadataKey key, MetadataValue defaultValue) {
        return defaultValue;
    }

    @Override
    public final Object find(MetadataQuery query) {
        return null;
    }

    @Override
    public final Object get(MetadataKey key) {
        return null;
    }

    @Override
    public final MetadataState getState() {
        return this.state;
    }

    @Override
    public final Map getSettings() {
        return EmptyEntries.INSTANCE;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final long getDuration() {
        return 0L;
    }
}
