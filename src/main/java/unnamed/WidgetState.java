package unnamed;

/** One snapshot of the widget state kept in the nous_widget_state preferences. */
public final class WidgetState {
    public final boolean asleep;
    public final String tab;
    /** The pending place and token, set only while a prompt is active. */
    public final WidgetPlace place;
    public final String token;
    /** True while a check-in receipt shows. */
    public final boolean checkedIn;

    public WidgetState(boolean asleep, String tab, WidgetPlace place, String token, boolean checkedIn) {
        this.asleep = asleep;
        this.tab = tab;
        this.place = place;
        this.token = token;
        this.checkedIn = checkedIn;
    }
}
