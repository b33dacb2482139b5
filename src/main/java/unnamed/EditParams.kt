package unnamed

/**
 * The photo editor's edits: crop aspect (null keeps the photo's), quarter turns, zoom, pan, the filter or look id
 * and an optional crop as fractions (left, top, right, bottom).
 */
data class EditParams(
    val aspectRatio: Float?,
    val rotation: Int,
    val zoom: Float,
    val offsetX: Float,
    val offsetY: Float,
    val look: String,
    val crop: List<Float>?
)
