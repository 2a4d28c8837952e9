// Stand-in for Firebase Messaging's RemoteMessage: the received bundle (`x`) and its data payload.
package com.google.firebase.messaging

import android.os.Bundle

/**
 * data is rebuilt per read; Firebase caches it.
 */
class RemoteMessage(@JvmField val x: Bundle) {
  /** The bundle's string entries without Firebase's own keys. */
  val data: Map<String, String>
    get() = x.keySet()
      .filterNot { it.startsWith("google.") || it.startsWith("gcm.") || it in setOf("from", "message_type", "collapse_key") }
      .mapNotNull { key -> x.getString(key)?.let { key to it } }
      .toMap()
}
