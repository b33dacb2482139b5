/*
 * Holds two constant arrays of attribute resource ids for menu styling.
 */
package unnamed;

public abstract class MenuStyleables {
   public static final int[] STYLE_ATTRS = {2130969354, 2130969858};
   public static final int[] LAYOUT_ATTRS = {16842931, 2130969369, 2130969370, 2130969371, 2130969420, 2130969430, 2130969431};
}
