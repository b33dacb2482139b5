package unnamed;

/** A callback given one result, such as a scanned barcode. */
public interface ResultCallback {
    void invoke(Object result);
}
