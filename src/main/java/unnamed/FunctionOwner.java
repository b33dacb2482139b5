package unnamed;

/** The owner a MultiFunction is made for. */
public class FunctionOwner {
}
