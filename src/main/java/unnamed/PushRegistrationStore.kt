/*
 * Reads and summarizes the push registration held in private preferences, and prompts JS to sync.
 * loadRegistration gives the full stored record. loadStatus gives only derived values: an empty
 * token counts as no token, and amounts are hidden unless the preference says otherwise.
 * syncUnbind emits the sync event only when a React context can be found. LOCK is a shared monitor
 * for callers that check and change the binding together.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.facebook.react.bridge.ReactApplicationContext
import net.sysatec.delivery.captain.MainApplication

/**
 * The push registration kept in the `native-push-v1` preferences, shared by the push service and
 * the installer module. It never talks to a push backend: JS does, with what [loadRegistration]
 * hands it.
 */
class PushRegistrationStore(private val context: Context) {
  /**
   * Private mode, so only this app can read the file. Every method reads through this one handle.
   */
  @JvmField val prefs: SharedPreferences = context.getSharedPreferences("native-push-v1", Context.MODE_PRIVATE)

  /** True only for the captain's scope and the binding id stored here. */
  fun isBoundToCaptain(scope: String?, bindingId: String?): Boolean {
    // Example: stored "b1" with scope "captain" and bindingId "b1" gives true; a missing stored id
    // gives false even when bindingId is null.
    val stored = prefs.getString("binding_id", null)
    return scope == "captain" && stored != null && stored == bindingId
  }

  /**
   * Asks JS to flush now through the running React context. With none, the pending state waits
   * here for the next flushPush.
   */
  fun syncUnbind() {
    // A context that is itself the React context is used directly. Otherwise the application's
    // host supplies its current context, which is null before the host starts.
    val react = context as? ReactApplicationContext
      ?: (context.applicationContext as? MainApplication)?.reactHost?.currentReactContext
    // The event carries no payload; with no React context, nothing is emitted.
    react?.emitDeviceEvent(SYNC_EVENT, null)
  }

  /** What flushPush hands JS: the stored registration and its pending state. */
  fun loadRegistration(): Map<String, Any?> = mapOf(
    "installation_id" to prefs.getString("installation_id", null),
    "secret" to prefs.getString("secret", null),
    "token" to prefs.getString("token", null),
    "account_id" to prefs.getString("account_id", null),
    "binding_id" to prefs.getString("binding_id", null),
    "pending_unbind" to prefs.getBoolean("pending_unbind", false),
    "generation" to prefs.getLong("generation", 0L),
  )

  /** What pushState gives JS. */
  fun loadStatus(): Map<String, Any?> = mapOf(
    "bound" to (prefs.getString("binding_id", null) != null),
    "has_token" to !prefs.getString("token", null).isNullOrEmpty(),
    "pending_unbind" to prefs.getBoolean("pending_unbind", false),
    "generation" to prefs.getLong("generation", 0L),
    "last_received_at" to prefs.getLong("last_received_at", 0L),
    "hide_amounts" to prefs.getBoolean("hide_amounts", true),
  )

  companion object {
    /** Held while the binding is checked or changed. */
    @JvmField val LOCK = Any()

    // The event name that syncUnbind emits to JS.
    const val SYNC_EVENT = "nativePushSync"
  }
}
