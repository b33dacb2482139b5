package unnamed

/** Guards the FCM state in the nous_fcm_prefs preferences (token and active owner). */
object FcmFacade
