package unnamed

import kotlinx.coroutines.CoroutineScope

/** CameraX camera-pipe: the scope a use case camera's background work runs on. */
class ScopeHolder(val coroutineScope: CoroutineScope)
