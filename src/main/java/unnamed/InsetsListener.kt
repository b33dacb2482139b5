/*
 * Routes one window-insets callback to a target chosen by type, casting target to the class that
 * type expects. Types 0 and 1 copy inset sizes into a layout height or padding fields, 2 hands off
 * to a handler, 3 reports insets to React Native, and 4 and 5 forward to screen components. Every
 * other value goes to WindowsInsetsManager.onApplyWindowInsets.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.facebook.react.bridge.WritableNativeMap
import com.swmansion.reanimated.keyboard.WindowsInsetsManager
import com.swmansion.rnscreens.ScreenStackFragment
import com.swmansion.rnscreens.bottomsheet.SheetDelegate
import expo.modules.imagepicker.ExpoCropImageActivity

class InsetsListener(
    @JvmField val type: Int,
    @JvmField val target: Any?
) : InsetsApplyListener {

    /**
     * type and target must agree; a target of the wrong class makes the cast throw
     * ClassCastException.
     */
    override fun applyInsets(view: View, windowInsets: WindowInsetsWrapper): WindowInsetsWrapper = when (type) {
        0 -> {
            val anchor = target as View
            ExpoCropImageActivity.K0
            val topInsets = windowInsets.impl.getInsets(129)
            val layoutParams = anchor.layoutParams as ViewGroup.LayoutParams
            // Only the height changes, set to the top of getInsets(129). Assigning layoutParams
            // again makes the view lay out with it.
            layoutParams.height = topInsets.top
            anchor.layoutParams = layoutParams
            windowInsets
        }

        1 -> {
            val optionsSelector = target as BarInsetsTarget
            val impl = windowInsets.impl
            optionsSelector.topInset = impl.getInsets(647).top
            optionsSelector.bottomInset = impl.getInsets(647).bottom
            // Both insets are stored before applyPadding runs, so it sees the current top and
            // bottom values.
            optionsSelector.applyPadding()
            windowInsets
        }

        2 -> {
            val handler = target as InsetsHandler
            // The handler's result is returned as given and must be a WindowInsetsWrapper.
            handler.invoke(view, windowInsets) as WindowInsetsWrapper
        }

        3 -> {
            val view = target as InsetsReportingView
            val insets = windowInsets.impl.getInsets(647)
            val eventEmitter = view.stateWrapper
            // With a state wrapper, the insets converted to dips are pushed as state at once.
            // Without one, an InsetsStateUpdate is posted to the native modules queue thread.
            if (eventEmitter != null) {
                val event = WritableNativeMap().apply {
                    putDouble("left", PixelConverter.toDip(insets.left))
                    putDouble("top", PixelConverter.toDip(insets.top))
                    putDouble("bottom", PixelConverter.toDip(insets.bottom))
                    putDouble("right", PixelConverter.toDip(insets.right))
                }
                eventEmitter.updateState(event)
            } else {
                val reactContext = view.reactContext
                reactContext.runOnNativeModulesQueueThread(
                    InsetsStateUpdate(
                        view,
                        insets,
                        reactContext
                    )
                )
            }
            // Returning CONSUMED stops these insets from reaching child views.
            WindowInsetsWrapper.CONSUMED
        }

        4 -> {
            val viewBinding = target as SheetDelegate
            viewBinding.updateKeyboardInset(windowInsets)
            windowInsets
        }

        5 -> {
            val viewBinding = target as ScreenStackFragment
            viewBinding.updateHeaderTopInset(windowInsets)
            windowInsets
        }

        else -> WindowsInsetsManager.onApplyWindowInsets(target as WindowsInsetsManager, view, windowInsets)
    }
}
