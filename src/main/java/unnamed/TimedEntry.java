/*
 * Base for entries pairing a descriptor with start and end times; resolveDescriptor ignores its
 * resolver and returns the stored descriptor unless a subclass overrides it.
 */
package unnamed;

public abstract class TimedEntry {
    public final EntryDescriptor descriptor;
    public final long startTime;
    public final long endTime;

    public TimedEntry(EntryDescriptor descriptor, long startTime, long endTime) {
        this.descriptor = descriptor;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public EntryDescriptor resolveDescriptor(DescriptorResolver resolver) {
        return this.descriptor;
    }
}
