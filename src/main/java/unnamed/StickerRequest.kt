package unnamed

/** A sticker to publish: its id and kind. */
class StickerRequest(val id: String, val kind: String)
