package unnamed;

/** EntryKind's companion object. */
public final class EntryKindCompanion {
}
