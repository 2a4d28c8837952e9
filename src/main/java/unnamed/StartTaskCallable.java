/*
 * For index 0, returns the host's stored start task, and on first use creates it by running
 * HostTaskStep(host, 1) as a continuation of host.m(0) on host.d. Any other index returns
 * host.m(0) directly.
 */
package unnamed;

import com.facebook.react.runtime.ReactHostImpl;

import java.util.concurrent.Callable;

public final class StartTaskCallable implements Callable {
    public final int taskIndex;
    public final ReactHostImpl host;

    public StartTaskCallable(ReactHostImpl host, int taskIndex) {
        this.taskIndex = taskIndex;
        this.host = host;
    }

    @Override
    public final Object call() {
        ReactHostImpl host = this.host;
        switch (this.taskIndex) {
            case 0:
                PendingTask startTask = host.v;
                // A task is built only while host.v is null; once one is stored, later calls
                // return it unchanged.
                if (startTask == null) {
                    host.n.m("getOrCreateStartTask()", "Schedule");
                    startTask = host.m(0).continueWith(new HostTaskStep(host, 1), host.d);
                    host.v = startTask;
                }
                return startTask;
            default:
                return host.m(0);
        }
    }
}
