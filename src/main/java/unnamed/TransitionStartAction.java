/*
 * Transition listener that, when the transition starts, makes the FragmentTransitionImpl replace
 * targets for the stored target and shared elements. It detaches itself when the transition ends.
 */
package unnamed;

import android.transition.Transition;

import java.util.ArrayList;

public final class TransitionStartAction implements Transition.TransitionListener {
    /**
     * The three fields are captured at construction and used only when the transition starts.
     */
    public final FragmentTransitionImpl owner;
    public final Object target;
    public final ArrayList sharedElements;

    public TransitionStartAction(FragmentTransitionImpl fragmentTransitionImpl, Object obj, ArrayList arrayList) {
        this.owner = fragmentTransitionImpl;
        this.target = obj;
        this.sharedElements = arrayList;
    }

    /**
     * Cancel, pause and resume need no work, so these bodies are empty.
     */
    @Override
    public final void onTransitionCancel(Transition transition) {

    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        // Removing itself on end stops a later run of the same Transition from calling
        // onTransitionStart again.
        transition.removeListener(this);
    }

    @Override
    public final void onTransitionPause(Transition transition) {

    }

    @Override
    public final void onTransitionResume(Transition transition) {

    }

    @Override
    public final void onTransitionStart(Transition transition) {
        Object obj = this.target;
        ArrayList arrayList = this.sharedElements;
        this.owner.replaceTargets(obj, arrayList, null);
    }
}
