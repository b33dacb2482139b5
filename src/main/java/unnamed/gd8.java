package unnamed;

import java.util.ArrayList;

import kotlin.reflect.KClass;
import kotlin.reflect.full.KClasses;

/** kotlin-reflect: the member properties of a class. */
public final class gd8 {
    private gd8() {}

    public static ArrayList c(Object kotlinClass) {
        return new ArrayList<>(KClasses.getMemberProperties((KClass) kotlinClass));
    }
}
