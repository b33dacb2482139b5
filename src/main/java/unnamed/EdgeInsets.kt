package unnamed

/** react-native-safe-area-context: the insets of a view's edges, in pixels. */
data class EdgeInsets(val top: Float, val right: Float, val bottom: Float, val left: Float)
