package unnamed

/** A Nous server answer with an error status; the message is the body it sent. */
class HttpException(val statusCode: Int, message: String) : Exception("HTTP $statusCode: $message")
