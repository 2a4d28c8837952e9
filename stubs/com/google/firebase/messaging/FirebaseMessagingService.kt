// Stand-in for Firebase Messaging's FirebaseMessagingService (Firebase does not run here): a plain
// service whose message and token callbacks the app overrides.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
  open fun onMessageReceived(message: RemoteMessage) {}

  open fun onNewToken(token: String) {}

  /**
   * Null binder; Firebase's service returns its own.
   */
  override fun onBind(intent: Intent?): IBinder? = null
}
