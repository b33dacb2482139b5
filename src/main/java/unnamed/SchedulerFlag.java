package unnamed;

/** Datatransport: conditions a scheduled upload waits for. */
public enum SchedulerFlag {
    DEVICE_IDLE
}
