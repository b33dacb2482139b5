// Stand-in for Glide's fit-centre transformation: the image keeps its proportions and fits the asked size.
package unnamed;

public class FitTransformation {}
