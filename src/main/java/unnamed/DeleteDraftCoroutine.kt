/*
 * Deletes one draft by loading the account's drafts, dropping each item whose "id" equals draftId,
 * and writing the rest back through a SecretStore, all while holding the controller's stateHolder
 * lock.
 */
package unnamed

import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class DeleteDraftCoroutine(private val repository: ScreenProtectionController) {
  suspend operator fun invoke(accountName: String, draftId: String) {
    repository.stateHolder.withLock {
      val file = SecretStore(2, repository.draftDirectory(accountName), "nous-local-drafts")
      // Items with no "id" are kept, and an unknown id rewrites the list unchanged.
      file.write(repository.loadDrafts(accountName).filteredByDraftId(draftId).toString())
    }
  }

  // Keeps every draft whose "id" differs from the given one.
  private fun Roster.filteredByDraftId(draftId: String): Roster = Roster(
    items
      .filterNot { item ->
        item.jsonObject["id"]?.jsonPrimitive?.content == draftId
      },
  )
}
