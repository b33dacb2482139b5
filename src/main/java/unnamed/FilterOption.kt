package unnamed

/** One entry of the photo editor's filter list: its id and its English and Arabic labels. */
data class FilterOption(val id: String, val name: String, val arabicName: String)
