package unnamed;

import java.util.ArrayList;

/** A fragment transition framework: swaps a transition's target views for others. */
public abstract class FragmentTransitionImpl {
    public abstract void replaceTargets(Object transition, ArrayList oldTargets, ArrayList newTargets);
}
