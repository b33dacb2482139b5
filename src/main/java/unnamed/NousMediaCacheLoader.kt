package unnamed

import java.io.File
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MessageMediaCacheLoader(
    private val owner: ScreenProtectionController
) {
  suspend operator fun invoke(arguments: Array<Any?>): String? {
    val serverOrigin = arguments[1] as String
    val credential = arguments[0] as String
    // The lock covers the credential check, the session swap, the cache prune and both session
    // tasks, and the finally releases it even when a step throws.
    val lock = owner.operationLock
    lock.lock()
    try {
      val uri = URI(serverOrigin)
      // Only a bare https origin without user info or a path is accepted.
      if (uri.scheme != "https" || uri.host == null || uri.userInfo != null || uri.path.orEmpty().isNotEmpty()) {
        throw IllegalArgumentException("Use a secure Nous server origin.")
      }

      val apiClient = CryptoApi(serverOrigin, credential)
      apiClient.verifyCredential(credential)

      // The session is rebuilt only when the credential changes; the old session goes to an IO
      // task before being replaced.
      if (owner.activeCredential != credential) {
        val previousSession = owner.session
        if (previousSession != null) {
          withContext(Dispatchers.IO, ServerSessionTask(previousSession, null, 2))
        }
        owner.activeCredential = credential
        owner.session = ServerSession(owner.appContext(), apiClient, SessionCallback(owner, 0))
      }

      // Delete cached message media not modified within the last 14 days.
      synchronized(owner.cacheLock) {
        // 1209600000 ms is 14 × 86,400,000 ms.
        val cutoff = System.currentTimeMillis() - 1209600000L
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted.
        val files = File(owner.appContext().cacheDir, "nous-message-media").listFiles()
        if (files != null) {
          val staleFiles = ArrayList<File>()
          for (file in files) {
            if (file.lastModified() < cutoff) {
              staleFiles.add(file)
            }
          }
          for (file in staleFiles) {
            file.delete()
          }
        }
      }

      val session = owner.requireSession()
      session.execute(ServerSessionTask(session, null, 2))

      val currentSession = owner.requireSession()
      return currentSession.execute(ServerSessionTask(currentSession, null, 0)) as String?
    } finally {
      lock.unlock(null)
    }
  }
}
