/*
 * Immutable pair of nullable icon and title colors for one tab bar item state, with equality,
 * hashing and text built from both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ItemStateAppearance {

    public final Integer tabBarItemIconColor;
    public final Integer tabBarItemTitleFontColor;

    public ItemStateAppearance(Integer iconColor, Integer titleFontColor) {
        this.tabBarItemIconColor = iconColor;
        this.tabBarItemTitleFontColor = titleFontColor;
    }

    /**
     * Equal only when both colors match under Intrinsics.areEqual, which treats two nulls as equal
     * and a null and a value as different.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemStateAppearance)) {
            return false;
        }
        ItemStateAppearance other = (ItemStateAppearance) obj;
        if (!Intrinsics.areEqual(tabBarItemIconColor, other.tabBarItemIconColor)) {
            return false;
        }

        return !Intrinsics.areEqual(tabBarItemTitleFontColor, other.tabBarItemTitleFontColor) ? false : true;
    }

    /**
     * Computes 31 * iconHash + titleHash, counting a null as 0; for example icon 5 and title 7
     * give 31*5+7 = 162, since an Integer hashes to its own value.
     */
    public final int hashCode() {
        Integer iconColor = tabBarItemIconColor;
        int iconHash;
        if (iconColor == null) {
            iconHash = 0;
        } else {
            iconHash = iconColor.hashCode();
        }
        int hash = iconHash * 31;

        Integer titleFontColor = tabBarItemTitleFontColor;
        int titleHash;
        if (titleFontColor == null) {
            titleHash = 0;
        } else {
            titleHash = titleFontColor.hashCode();
        }
        hash += titleHash;
        return hash;
    }

    /**
     * Yields text such as ItemStateAppearance(tabBarItemIconColor=null,
     * tabBarItemTitleFontColor=7); a null color prints as null.
     */
    public final String toString() {
        Integer iconColor = this.tabBarItemIconColor;
        Integer titleFontColor = this.tabBarItemTitleFontColor;
        StringBuilder sb = new StringBuilder();
        sb.append("ItemStateAppearance(tabBarItemIconColor=");
        sb.append(iconColor);
        sb.append(", tabBarItemTitleFontColor=");
        sb.append(titleFontColor);
        sb.append(")");
        return sb.toString();
    }
}
