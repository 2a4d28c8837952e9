// Stand-in for React Native's ReactHostImpl (the bridgeless host). No JS engine runs here: the
// instance task gives a ReactApplicationContext at once, and when the host has started and its
// root view is shown (attached to a window) it logs CONTENT_APPEARED, as the engine does once the
// first surface has mounted.
package com.facebook.react.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.PendingTask;

public class ReactHostImpl {
    /** Counts the hosts made; a host's number is its marker instance key. */
    public static final AtomicInteger y = new AtomicInteger();

    /** Logs the host's state changes. */
    public static final class StateTracker {
        public void m(String method, String state) {
            Log.d("ReactHost", method + ": " + state);
        }
    }

    public final int instanceKey = y.incrementAndGet();
    public final Context context;
    public final StateTracker n = new StateTracker();
    /** Runs task steps on the main thread. */
    public final Executor d = new Handler(Looper.getMainLooper())::post;
    /** The start task, once made. */
    public PendingTask v;
    /** The running React context; null until the host has started. */
    public volatile ReactApplicationContext currentReactContext;
    /** The root view the surface is shown in, once made. */
    public FrameLayout rootView;
    private PendingTask instanceTask;

    public ReactHostImpl(Context context) {
        this.context = context;
    }

    /** The instance task, made once; its result is the instance's React context. */
    public synchronized PendingTask m(int unused) {
        if (instanceTask == null) {
            n.m("getOrCreateReactInstanceTask()", "Start");
            instanceTask = new PendingTask();
            instanceTask.complete(new ReactApplicationContext(context), null);
        }
        return instanceTask;
    }

    /** Called by the start step: the host runs with this context from now on. */
    public void onStarted(ReactApplicationContext reactContext) {
        currentReactContext = reactContext;
        n.m("onStarted()", "Running");
        logContentAppeared();
    }

    /** Makes the root view the surface is shown in. */
    public View createRootView(Context activityContext) {
        rootView = new FrameLayout(activityContext);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                logContentAppeared();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        return rootView;
    }

    private void logContentAppeared() {
        FrameLayout view = rootView;
        if (currentReactContext != null && view != null && view.isAttachedToWindow()) {
            ReactMarker.logMarker(ReactMarkerConstants.CONTENT_APPEARED, instanceKey);
        }
    }
}
