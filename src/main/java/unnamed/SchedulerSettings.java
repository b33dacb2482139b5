package unnamed;

import java.util.Map;

/** Datatransport: the clock and the per-priority configs of the upload scheduler. */
public final class SchedulerSettings {
    public final SystemTimeSource clock;
    public final Map configs;

    public SchedulerSettings(SystemTimeSource clock, Map configs) {
        this.clock = clock;
        this.configs = configs;
    }
}
