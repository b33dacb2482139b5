package unnamed;

/** A text node: prints as its text. */
public class TextNode {
    public final String text;

    public TextNode(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
