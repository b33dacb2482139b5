package unnamed;

/** The kinds of file-system entry. */
public enum EntryKind {
    FILE, DIRECTORY, SYMBOLIC_LINK, FIFO, SOCKET, OTHER;

    public static final EntryKindCompanion Companion = new EntryKindCompanion();
}
