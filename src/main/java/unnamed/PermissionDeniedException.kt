package unnamed

/** A permission the user has not granted. */
class PermissionDeniedException(permission: String? = null) :
  Exception(if (permission == null) "Permission denied" else "Permission $permission denied")
