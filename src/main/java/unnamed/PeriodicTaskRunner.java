/*
 * Runs one of several small jobs, picked by an integer type code, as a posted Runnable. Type 1
 * weighs pending tuning adjustments against the ok, warning and error counters and re-posts the
 * monitor's adjust task every 2 s. Type 2 releases registry entries older than 10 s and re-posts
 * the cleanup task every 10 s. Type 6 uploads stored diagnostic JSON files to an endpoint set in
 * the app's manifest metadata, and types 9 and 10 write one marker or log line.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PeriodicTaskRunner implements Runnable {

    public final int taskType;

    public PeriodicTaskRunner(int taskType) {
        this.taskType = taskType;
    }

    public PeriodicTaskRunner(int taskType, Object arg) {
        this.taskType = taskType;
    }

    /**
     * The owner and int arguments are not kept; type 12 has no case of its own, so run returns at
     * once through the default branch.
     */
    public PeriodicTaskRunner(TaskOwner owner, int i) {
        this.taskType = 12;
    }

    public PeriodicTaskRunner(Object owner, int taskType, Object arg) {
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                return;
            case 1:
                ConcurrentHashMap pending = AdaptiveMonitor.pendingAdjustments;
                // Each counter is read and reset to zero in one atomic step, so events counted
                // while this runs fall into the next window.
                float okCount = AdaptiveMonitor.okCount.getAndSet(0);
                float warnCount = AdaptiveMonitor.warnCount.getAndSet(0);
                float errorCount = AdaptiveMonitor.errorCount.getAndSet(0);
                float total = okCount + warnCount + errorCount;
                // With no events in the window, the pending adjustments are kept and weighed on
                // the next run.
                if (total > 0.0f) {
                    float okShare = okCount / total;
                    float warnShare = warnCount / total;
                    float errorShare = errorCount / total;
                    // Revert the pending adjustments on too many warnings or errors, apply them when nearly all went well.
                    if (!(warnShare > 0.25f) && !(errorShare > 0.1f)) {
                        // Between the thresholds nothing is applied or reverted. For example, 95
                        // ok, 3 warn and 2 error give shares of 0.95, 0.03 and 0.02, so neither
                        // branch acts, yet the pending map is still cleared below.
                        if (okShare > 0.98f) {
                            for (Map.Entry entry : (Set<Map.Entry>) pending.entrySet()) {
                                AdaptiveMonitor.adjust((TuningTarget) entry.getKey(), ((Number) entry.getValue()).intValue());
                            }
                        }
                    } else {
                        // For example, 60 ok, 30 warn and 10 error give a warning share of 0.3,
                        // which is above 0.25, so each stored amount is passed to adjust with its
                        // sign flipped.
                        for (Map.Entry entry : (Set<Map.Entry>) pending.entrySet()) {
                            AdaptiveMonitor.adjust((TuningTarget) entry.getKey(), -((Number) entry.getValue()).intValue());
                        }
                    }
                    pending.clear();
                }
                // The next check is posted whether or not anything was counted, so the cycle keeps
                // running.
                AdaptiveMonitor.lazyHandler.getValue().postDelayed(AdaptiveMonitor.adjustTask, 2000L);
                return;
            case 2:
                // An entry counts as expired when its timestamp is more than 10000 ms before now.
                Date date = new Date(System.currentTimeMillis() - 10000);
                // Expired entries are collected in one pass, then released and removed in a
                // second, all while this block holds the map's monitor.
                LinkedHashMap expired = new LinkedHashMap();
                ConcurrentHashMap lock = ExpiringRegistry.entries;
                // The lock is the map object itself, so this block only excludes other code that
                // synchronizes on that same map.
                synchronized (lock) {
                    Iterator entryIterator = lock.entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) entryIterator.next();
                        if (((RegistryEntry) entry.getValue()).timestamp.compareTo(date) < 0) {
                            expired.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Iterator expiredIterator = expired.entrySet().iterator();
                    while (expiredIterator.hasNext()) {
                        Map.Entry expiredEntry = (Map.Entry) expiredIterator.next();
                        ((RegistryEntry) expiredEntry.getValue()).resource.release();
                        ExpiringRegistry.entries.remove(expiredEntry.getKey());
                    }
                }
                // As with type 1, the cleanup task is re-posted after each run, even when nothing
                // expired.
                AdaptiveMonitor.lazyHandler.getValue().postDelayed(AdaptiveMonitor.cleanupTask, 10000L);
                return;
            case 3:
                return;
            case 4:
                throw null;
            case 5:
            default:
                return;
            case 6:
                // Nothing happens until CrashDiagnostics.context has been set.
                Context context = CrashDiagnostics.context;
                if (context != null) {
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        // Without GET_META_DATA, metaData would be null.
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        BaseBundle bundle = applicationInfo.metaData;
                        if (bundle != null) {
                            String baseUrl = bundle.getString("sysatec.diagnostics.url");
                            // Without a configured URL, nothing is uploaded and stored files stay
                            // as they are.
                            if (baseUrl == null) {
                                return;
                            }
                            if (!StringsKt.startsWith(baseUrl, "https://", false)) {
                                if (!Intrinsics.areEqual(bundle.getString("sysatec.diagnostics.environment"), "acceptance")) {
                                    return;
                                }
                                // Plain HTTP is only allowed for a local test backend.
                                Pattern localUrl = Pattern.compile("http://(10\\.0\\.2\\.2|127\\.0\\.0\\.1|localhost):54321");
                                if (!localUrl.matcher(baseUrl).matches()) {
                                    return;
                                }
                            }
                            // listFiles returns null when the directory does not exist; that case
                            // becomes an empty list below.
                            File[] storedFiles = new File(context.getFilesDir(), "nc-diagnostics-v1").listFiles();
                            List<File> uploads;
                            if (storedFiles != null) {
                                ArrayList jsonFiles = new ArrayList();
                                for (File file : storedFiles) {
                                    if (FilesKt.getExtension(file).equals("json")) {
                                        jsonFiles.add(file);
                                    }
                                }
                                // Only files whose extension is exactly "json" are sent, in the
                                // order Comparators(13) gives.
                                uploads = CollectionsKt.sortedWith(jsonFiles, new Comparators(13));
                            } else {
                                uploads = null;
                            }
                            if (uploads == null) {
                                uploads = EmptyList.INSTANCE;
                            }
                            for (File file : uploads) {
                                // Files that are too large or older than a week are deleted without uploading.
                                if (file.length() <= 20000 && System.currentTimeMillis() - file.lastModified() <= 604800000) {
                                    HttpURLConnection connection = null;
                                    try {
                                        // Each file gets its own connection to the base URL plus
                                        // the functions path, with 4000 ms connect and read
                                        // timeouts.
                                        connection = (HttpURLConnection) new URL(baseUrl + "/functions/v1/app-diagnostics").openConnection();
                                        connection.setRequestMethod("POST");
                                        connection.setConnectTimeout(4000);
                                        connection.setReadTimeout(4000);
                                        connection.setDoOutput(true);
                                        connection.setRequestProperty("Content-Type", "application/json");
                                        // A missing key is sent as an empty apikey header rather
                                        // than being left out.
                                        String apiKey = bundle.getString("sysatec.diagnostics.key");
                                        if (apiKey == null) {
                                            apiKey = "";
                                        }
                                        connection.setRequestProperty("apikey", apiKey);
                                        OutputStream outputStream = connection.getOutputStream();
                                        try {
                                            // The file's whole content is the request body; if
                                            // writing fails, the stream is closed and the error
                                            // reaches the outer catch, which ends the run.
                                            outputStream.write(FilesKt.readBytes(file));
                                        } catch (Throwable th) {
                                            CloseableKt.closeFinally(outputStream, th);
                                            throw th;
                                        }
                                        outputStream.close();
                                        int responseCode = connection.getResponseCode();
                                        // Stop on any response other than success or a permanently rejected payload.
                                        if ((200 > responseCode || responseCode >= 300) && responseCode != 400 && responseCode != 413) {
                                            return;
                                        }
                                        // A file is deleted after a 2xx, 400 or 413 response; any
                                        // other status has already ended the run, so this file and
                                        // all later ones stay for the next run.
                                        file.delete();
                                    } catch (Exception ignored) {
                                        // Any network or I/O error also ends the run and keeps the
                                        // current and remaining files.
                                        return;
                                    } finally {
                                        if (connection != null) {
                                            connection.disconnect();
                                        }
                                    }
                                    // continue skips the delete below, which only removes files
                                    // over the size or age limit.
                                    continue;
                                }
                                file.delete();
                            }
                        }
                    } catch (Exception ignored) {
                        // A failed metadata lookup or any other error ends the task without
                        // reporting anything.
                        return;
                    }
                }
                return;
            case 7:
                return;
            case 8:
                throw null;
            case 9:
                // Logs the bridgeless loading end marker with 1 as its int argument.
                ReactMarker.logMarker(ReactMarkerConstants.REACT_BRIDGELESS_LOADING_END, 1);
                return;
            case 10:
                // Only writes a log line; it does not stop or change the recorder.
                AppLogger.log("Recorder", "The source didn't become non-streaming before timeout. Waited 1000ms");
                return;
        }
    }
}
