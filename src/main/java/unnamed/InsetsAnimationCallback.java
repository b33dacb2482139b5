/*
 * Adapts the platform WindowInsetsAnimation.Callback to overridable hooks that take wrapper types.
 * install registers an anonymous platform callback; each of its methods wraps its arguments, calls
 * the matching method here and unwraps what comes back. Subclasses must implement onProgress. By
 * default onPrepare and onEnd do nothing and onStart returns the bounds unchanged.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows a view's inset animations (the IME sliding in or out): prepare, start, each step, end. install puts it on
 * the view through the platform's callback. Dispatch mode 0 stops the animation at this view, 1 passes it on.
 */
public abstract class InsetsAnimationCallback {
    public final int dispatchMode;

    public InsetsAnimationCallback(int dispatchMode) {
        this.dispatchMode = dispatchMode;
    }

    public void onPrepare(InsetsAnimation animation) {}

    public InsetsBounds onStart(InsetsAnimation animation, InsetsBounds bounds) {
        return bounds;
    }

    public abstract InsetsState onProgress(InsetsState insets, List runningAnimations);

    public void onEnd(InsetsAnimation animation) {}

    public final void install(View view) {
        // The dispatch mode is fixed at install time; any value other than 0 means the animation
        // continues on the subtree.
        view.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(
                dispatchMode == 0 ? WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP : WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            @Override
            public void onPrepare(WindowInsetsAnimation animation) {
                // A new wrapper is made on every call, so wrappers cannot identify an animation
                // across calls; compare their impl instead.
                InsetsAnimationCallback.this.onPrepare(new InsetsAnimation(animation));
            }

            @Override
            public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
                // The InsetsBounds returned is unwrapped to the platform Bounds; returning the
                // given bounds keeps the animation's range as it is.
                return InsetsAnimationCallback.this.onStart(new InsetsAnimation(animation), new InsetsBounds(bounds)).bounds;
            }

            @Override
            public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> running) {
                // Each running animation is wrapped in order, so the list handed to onProgress
                // matches the platform's list index by index.
                List<InsetsAnimation> wrapped = new ArrayList<>();
                for (WindowInsetsAnimation animation : running) {
                    wrapped.add(new InsetsAnimation(animation));
                }
                // The insets returned by onProgress are unwrapped and go back to the platform as
                // the insets to pass on.
                return InsetsAnimationCallback.this.onProgress(new InsetsState(insets), wrapped).insets;
            }

            @Override
            public void onEnd(WindowInsetsAnimation animation) {
                InsetsAnimationCallback.this.onEnd(new InsetsAnimation(animation));
            }
        });
    }
}
