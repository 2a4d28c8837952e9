/*
 * Forwards the platform's predictive-back callbacks to a BackHandler and wraps each BackEvent in
 * BackEventData. Started, progressed and cancelled events reach the handler only while the
 * dispatcher's inProgress field is non-null.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackCallbackAdapter implements OnBackAnimationCallback {
    public final BackDispatcher dispatcher;
    public final BackHandler callback;

    public BackCallbackAdapter(BackDispatcher dispatcher, BackHandler callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    public final void onBackCancelled() {
        if (dispatcher.inProgress != null) {
            callback.onCancelled();
        }
    }

    /**
     * Unlike the other three callbacks, this one has no inProgress check, so invoke always reaches
     * the handler.
     */
    public final void onBackInvoked() {
        callback.onInvoked();
    }

    public final void onBackProgressed(BackEvent backEvent) {
        if (dispatcher.inProgress != null) {
            callback.onProgressed(new BackEventData(backEvent));
        }
    }

    public final void onBackStarted(BackEvent backEvent) {
        if (dispatcher.inProgress != null) {
            callback.onStarted(new BackEventData(backEvent));
        }
    }
}
