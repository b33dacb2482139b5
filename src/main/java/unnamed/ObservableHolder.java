package unnamed;

/** Holds one value for a deferred step. */
public class ObservableHolder {
  public Object value;

  public ObservableHolder(Object value) {
    this.value = value;
  }
}
