/*
 * Posts through NotificationManager. A tag and id together name a notification, so posting the
 * same pair again replaces it.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Context

/** Posts notifications through the platform notification manager. */
class NotifierCompat(context: Context) {
  val manager: NotificationManager = context.getSystemService(NotificationManager::class.java)

  fun notify(tag: String?, id: Int, notification: Notification) = manager.notify(tag, id, notification)
}
