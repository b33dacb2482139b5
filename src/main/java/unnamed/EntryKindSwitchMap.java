/*
 * Builds a table, indexed by position in EntryKind.values(), that gives each position the case
 * number 1 to 6 used when switching over EntryKind.
 */
package unnamed;

public abstract class EntryKindSwitchMap {
    public static final int[] $SwitchMap$unnamed$EntryKind;

    static {
        // The array has one slot per constant, and a slot that is never assigned stays 0. For
        // example, position 2 maps to case 1 and position 0 to case 5.
        int[] is = new int[EntryKind.values().length];
        // Each assignment is wrapped on its own, so a NoSuchFieldError leaves only that slot at 0
        // and the rest are still filled.
        try {
            EntryKindCompanion companion = EntryKind.Companion;
            is[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            EntryKindCompanion companion = EntryKind.Companion;
            is[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            EntryKindCompanion companion = EntryKind.Companion;
            is[5] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            EntryKindCompanion companion = EntryKind.Companion;
            is[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            EntryKindCompanion companion = EntryKind.Companion;
            is[0] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            EntryKindCompanion companion = EntryKind.Companion;
            is[1] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$EntryKind = is;
    }
}
