/*
 * Holds an ImageSource, an ImageTarget and an int index in final fields set once at construction.
 */
package unnamed;

public final class PairWithIndex {
   public final ImageSource source;
   public final ImageTarget target;
   public final int index;

   public PairWithIndex(ImageSource source, ImageTarget target, int index) {
      this.source = source;
      this.target = target;
      this.index = index;
   }
}
