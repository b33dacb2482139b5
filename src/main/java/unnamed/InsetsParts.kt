package unnamed

import android.content.res.Resources
import android.graphics.Insets
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.StateWrapper

/** Window insets as the app's listeners take them: the platform's WindowInsets. */
class WindowInsetsWrapper(@JvmField val impl: WindowInsets) {
    fun getSystemWindowInsetLeft(): Int = impl.systemWindowInsetLeft
    fun getSystemWindowInsetTop(): Int = impl.systemWindowInsetTop
    fun getSystemWindowInsetRight(): Int = impl.systemWindowInsetRight
    fun getSystemWindowInsetBottom(): Int = impl.systemWindowInsetBottom

    companion object {
        /** Insets that were used up: nothing reaches the child views. */
        @JvmField
        val CONSUMED = WindowInsetsWrapper(WindowInsets.CONSUMED)
    }
}

/** A view's window-insets listener; set on a view it takes the platform's insets. */
interface InsetsApplyListener : View.OnApplyWindowInsetsListener {
    fun applyInsets(view: View, windowInsets: WindowInsetsWrapper): WindowInsetsWrapper

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets = applyInsets(v, WindowInsetsWrapper(insets)).impl
}

/** Handles a view's insets itself; returns the insets (a WindowInsetsWrapper) that go on. */
fun interface InsetsHandler {
    fun invoke(view: View, insets: WindowInsetsWrapper): Any
}

/** A bar that pads itself by the system bars' top and bottom insets. */
open class BarInsetsTarget(@JvmField val view: View) {
    @JvmField var topInset = 0
    @JvmField var bottomInset = 0

    open fun applyPadding() {
        view.setPadding(view.paddingLeft, topInset, view.paddingRight, bottomInset)
    }
}

/** React Native's safe-area view: reports the insets it gets to JS as its state, or as padding without state. */
open class InsetsReportingView(@JvmField val reactContext: ReactContext) : View(reactContext) {
    @JvmField var stateWrapper: StateWrapper? = null
}

/** Pushes a safe-area view's insets when it has no state yet: they pad the view, on the main thread. */
class InsetsStateUpdate(private val view: InsetsReportingView, private val insets: Insets, private val reactContext: ReactContext) : Runnable {
    override fun run() {
        Handler(Looper.getMainLooper()).post { view.setPadding(insets.left, insets.top, insets.right, insets.bottom) }
    }
}

/** Screen pixels and density-independent pixels. */
object PixelConverter {
    @JvmStatic
    fun toDip(pixels: Int): Double = (pixels / Resources.getSystem().displayMetrics.density).toDouble()

    @JvmStatic
    fun toPixels(dip: Float): Float = dip * Resources.getSystem().displayMetrics.density
}
