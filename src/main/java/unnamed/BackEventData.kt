package unnamed

import android.window.BackEvent

/** A platform back event handed to a BackHandler. */
class BackEventData(val event: BackEvent)
