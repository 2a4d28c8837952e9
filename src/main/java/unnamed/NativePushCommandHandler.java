/*
 * Runs one of nine commands against an Object-array argument, chosen by an opcode fixed at
 * construction. The commands cover a push preference, posting a push event to the main thread,
 * vetting a downloaded package as an update of the running app, storing, reading and clearing a
 * push registration through PushRegistrationStore, and reading or switching the enabled launcher
 * icon component. Registration writes and clears both synchronize on PushRegistrationStore.LOCK
 * and share a stored "generation" counter, so a clear raises the counter and a bind still carrying
 * the old value is refused. Any throwable raised inside a command is rethrown unchanged through
 * sneakyThrow.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.kotlin.Promise;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Implementing Function1 lets one instance stand wherever a single-argument Kotlin function is
 * expected; the same class serves every command, with opcode picking the branch inside invoke.
 */
public final class NativePushCommandHandler implements Function1 {
    /**
     * Selects the switch branch: 0 to 7 have their own cases, and any other value, 8 included,
     * falls to the launcher-icon switch.
     */
    public final int opcode;
    /**
     * Supplies the context lookup, component names, component state and signature hashing that the
     * branches rely on.
     */
    public final CaptainInstallerModule module;

    public NativePushCommandHandler(CaptainInstallerModule module, int opcode) {
        this.opcode = opcode;
        this.module = module;
    }

    /* Runs the command selected by opcode with the given argument array. */
    @Override
    public final Object invoke(Object args) {
        try {
            // Default for the pre-P path; only case 2 reads it, and it replaces this with
            // GET_SIGNING_CERTIFICATES on P and later.
            int packageFlags = PackageManager.GET_SIGNATURES;
            // Only the default branch uses this; it stays true unless the requested icon is
            // already the sole enabled one.
            boolean changed = true;
            // Stays null on every path that reports through ErrorReporter.fail, so such a path
            // returns null if that call returns.
            Object result = null;
            switch (this.opcode) {
                case 0: {
                    Object[] values = (Object[]) args;
                    boolean hideAmounts = (Boolean) values[0];
                    // When the context lookup yields null, nothing is written and the failure is
                    // reported instead.
                    Context context = this.module.getAppContext().b.f();
                    if (context != null) {
                        // apply() queues the write asynchronously, so TRUE is returned before the
                        // value reaches disk, unlike the commit() calls in the registration cases.
                        context.getSharedPreferences("native-push-v1", Context.MODE_PRIVATE).edit()
                                .putBoolean("hide_amounts", hideAmounts).apply();
                        result = Boolean.TRUE;
                    } else {
                        ErrorReporter.fail("Required value was null.");
                    }
                    return result;
                }
                case 1: {
                    Object[] values = (Object[]) args;
                    Promise pushEvent = (Promise) values[0];
                    ReactApplicationContext context = this.module.getAppContext().b.f();
                    if (context != null) {
                        // The result is the Boolean from Handler.post, true when the runnable was
                        // enqueued on the main looper, not the outcome of running it.
                        result = new Handler(Looper.getMainLooper()).post(new DispatchRunnable(context, 8, pushEvent));
                    } else {
                        ErrorReporter.fail("Required value was null.");
                    }
                    return result;
                }
                case 2: {
                    Object[] values = (Object[]) args;
                    String versionName = (String) values[3];
                    // Script numbers arrive as Number, so the code is taken as a double and
                    // truncated to long at the comparison: 42.0 and 42.7 both compare as 42.
                    double expectedVersionCode = ((Number) values[2]).doubleValue();
                    String expectedPackageName = (String) values[1];
                    String fileUri = (String) values[0];
                    Context context = module.getAppContext().b.f();
                    if (context != null) {
                        // Only "file" URIs go on; any other scheme, content URIs included, is
                        // reported at the final else of this case.
                        Uri uri = Uri.parse(fileUri);
                        if (Intrinsics.areEqual(uri.getScheme(), "file")) {
                            String path = uri.getPath();
                            if (path != null) {
                                // Canonicalizing resolves ".." segments and symbolic links first,
                                // so a path like cache/../files/app.apk becomes its real location
                                // and then fails the cache-prefix test. Any IOException here is
                                // rethrown through sneakyThrow.
                                File file = new File(path).getCanonicalFile();
                                if (file.isFile()) {
                                    String canonicalPath = file.getPath();
                                    // Only files inside the app's cache directory are accepted
                                    if (StringsKt.startsWith(canonicalPath, context.getCacheDir().getCanonicalPath() + File.separator,
                                            false)) {
                                        PackageManager packageManager = context.getPackageManager();
                                        int sdkInt = Build.VERSION.SDK_INT;
                                        if (sdkInt >= Build.VERSION_CODES.P) {
                                            packageFlags = PackageManager.GET_SIGNING_CERTIFICATES;
                                        }
                                        PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(),
                                                packageFlags);
                                        // Returns null when the file cannot be parsed as a
                                        // package, which is reported just below.
                                        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getPath(),
                                                packageFlags);
                                        if (archiveInfo != null) {
                                            // From P on, the long version code is read; older
                                            // releases only have the int field.
                                            long installedVersionCode = sdkInt >= Build.VERSION_CODES.P ? installedInfo.getLongVersionCode()
                                                    : installedInfo.versionCode;
                                            long archiveVersionCode;
                                            if (sdkInt >= Build.VERSION_CODES.P) {
                                                archiveVersionCode = archiveInfo.getLongVersionCode();
                                            } else {
                                                archiveVersionCode = archiveInfo.versionCode;
                                            }
                                            // Besides the Intrinsics.areEqual checks on package names and
                                            // version name, the archive's version code must equal
                                            // the expected one and exceed the installed one. With
                                            // 41 installed, 42 passes while 41 or 40 is refused.
                                            if (Intrinsics.areEqual(context.getPackageName(), expectedPackageName)
                                                    && Intrinsics.areEqual(archiveInfo.packageName, expectedPackageName)
                                                    && archiveVersionCode == (long) expectedVersionCode
                                                    && archiveVersionCode > installedVersionCode
                                                    && Intrinsics.areEqual(archiveInfo.versionName, versionName)) {
                                                // Signers come from signingInfo on P and later, and
                                                // from the signatures array before that, matching
                                                // the flag chosen at 107. A null signingInfo leaves
                                                // the array null, which the check below rejects.
                                                Signature[] installedSigners;
                                                if (sdkInt >= Build.VERSION_CODES.P) {
                                                    SigningInfo signingInfo = installedInfo.signingInfo;
                                                    if (signingInfo != null) {
                                                        installedSigners = signingInfo.getApkContentsSigners();
                                                    } else {
                                                        installedSigners = null;
                                                    }
                                                } else {
                                                    installedSigners = installedInfo.signatures;
                                                }
                                                Signature[] archiveSigners;
                                                if (sdkInt >= Build.VERSION_CODES.P) {
                                                    SigningInfo signingInfo = archiveInfo.signingInfo;
                                                    if (signingInfo != null) {
                                                        archiveSigners = signingInfo.getApkContentsSigners();
                                                    } else {
                                                        archiveSigners = null;
                                                    }
                                                } else {
                                                    archiveSigners = archiveInfo.signatures;
                                                }
                                                // The update must be signed with the installed app's certificate
                                                if (installedSigners != null && installedSigners.length != 0
                                                        && archiveSigners != null && archiveSigners.length != 0
                                                        && CaptainInstallerModule.hashSignatures(module, installedSigners)
                                                                .equals(CaptainInstallerModule.hashSignatures(module,
                                                                        archiveSigners))) {
                                                    ApplicationInfo applicationInfo = archiveInfo.applicationInfo;
                                                    // A null applicationInfo is treated as
                                                    // Integer.MAX_VALUE, so it always fails. A package
                                                    // with minSdkVersion 29 on an SDK 28 device is
                                                    // refused, while 28 on 28 passes.
                                                    if ((applicationInfo != null ? applicationInfo.minSdkVersion
                                                            : Integer.MAX_VALUE) <= sdkInt) {
                                                        return Boolean.TRUE;
                                                    }
                                                    ErrorReporter.fail("\u0647\u0630\u0627 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u0644\u0627 \u064a\u062a\u0648\u0627\u0641\u0642 \u0645\u0639 \u0625\u0635\u062f\u0627\u0631 Android \u0639\u0644\u0649 \u062c\u0647\u0627\u0632\u0643");
                                                    return result;
                                                }
                                                ErrorReporter.fail("\u0634\u0647\u0627\u062f\u0629 \u0645\u0644\u0641 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u063a\u064a\u0631 \u0645\u0637\u0627\u0628\u0642\u0629 \u0644\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0645\u062b\u0628\u062a");
                                                return result;
                                            }
                                            ErrorReporter.fail("\u0647\u0630\u0627 \u0627\u0644\u0645\u0644\u0641 \u0644\u064a\u0633 \u062a\u062d\u062f\u064a\u062b\u064b\u0627 \u0645\u0646\u0627\u0633\u0628\u064b\u0627 \u0644\u0644\u062a\u0637\u0628\u064a\u0642");
                                            return result;
                                        }
                                        ErrorReporter.fail("\u0645\u0644\u0641 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u063a\u064a\u0631 \u0635\u0627\u0644\u062d \u0644\u0644\u062a\u062b\u0628\u064a\u062a");
                                        return result;
                                    }
                                }
                                // Reached both when the canonical path is not a regular file and
                                // when it lies outside the cache directory.
                                ErrorReporter.fail("\u0645\u0644\u0641 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u062e\u0627\u0631\u062c \u0645\u062c\u0644\u062f \u0627\u0644\u062a\u0637\u0628\u064a\u0642");
                            } else {
                                ErrorReporter.fail("Required value was null.");
                            }
                        } else {
                            ErrorReporter.fail("\u0645\u0644\u0641 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u063a\u064a\u0631 \u0635\u0627\u0644\u062d");
                        }
                    } else {
                        ErrorReporter.fail("Required value was null.");
                    }
                    return result;
                }
                case 3: {
                    Object[] values = (Object[]) args;
                    // Arguments arrive in the order installationId, secret, token, accountId,
                    // bindingId, generation; the generation is truncated to long below.
                    double generation = ((Number) values[5]).doubleValue();
                    String bindingId = (String) values[4];
                    String accountId = (String) values[3];
                    String token = (String) values[2];
                    String secret = (String) values[1];
                    String installationId = (String) values[0];
                    ReactApplicationContext context = this.module.getAppContext().b.f();
                    if (context != null) {
                        PushRegistrationStore store = new PushRegistrationStore(context);
                        long expectedGeneration = (long) generation;
                        // Holding the same lock as case 6 keeps a clear from raising the
                        // generation between this check and the write below.
                        synchronized (PushRegistrationStore.LOCK) {
                            // The account changed while this device was being bound
                            if (store.prefs.getLong("generation", 0L) != expectedGeneration) {
                                store.prefs.edit().putBoolean("pending_unbind", true).commit();
                                store.syncUnbind();
                                throw new IllegalArgumentException("\u062a\u063a\u064a\u0631 \u0627\u0644\u062d\u0633\u0627\u0628 \u0623\u062b\u0646\u0627\u0621 \u0631\u0628\u0637 \u0627\u0644\u062c\u0647\u0627\u0632");
                            }
                            // The secret must be exactly 64 characters and the other identifiers
                            // non-empty; the token is not checked.
                            if (installationId.length() <= 0 || secret.length() != 64 || accountId.length() <= 0
                                    || bindingId.length() <= 0) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // commit() writes synchronously and returns false on failure, which
                            // becomes an IllegalStateException instead of a silent success.
                            if (!store.prefs.edit().putString("installation_id", installationId)
                                    .putString("secret", secret).putString("token", token)
                                    .putString("account_id", accountId).putString("binding_id", bindingId)
                                    .putBoolean("pending_unbind", false).commit()) {
                                throw new IllegalStateException("Check failed.");
                            }
                        }
                        result = Boolean.TRUE;
                    } else {
                        ErrorReporter.fail("Required value was null.");
                    }
                    return result;
                }
                case 4: {
                    ReactApplicationContext context = this.module.getAppContext().b.f();
                    if (context != null) {
                        // Each call builds a fresh store over the context, so the result reflects
                        // whatever is currently committed.
                        result = new PushRegistrationStore(context).loadRegistration();
                    } else {
                        ErrorReporter.fail("Required value was null.");
                    }
                    return result;
                }
                case 5: {
                    ReactApplicationContext context = this.module.getAppContext().b.f();
                    if (context != null) {
                        result = new PushRegistrationStore(context).loadStatus();
                    } else {
                        ErrorReporter.fail("Required value was null.");
                    }
                    return result;
                }
                case 6: {
                    Context context = this.module.getAppContext().b.f();
                    if (context != null) {
                        PushRegistrationStore store = new PushRegistrationStore(context);
                        synchronized (PushRegistrationStore.LOCK) {
                            // Removing the binding and raising the generation, say from 3 to 4,
                            // makes any case 3 bind still carrying 3 fail its generation check.
                            store.prefs.edit().remove("binding_id").remove("account_id")
                                    .putBoolean("pending_unbind", true)
                                    .putLong("generation",
                                            store.prefs.getLong("generation", 0L) + 1L)
                                    .commit();
                            // All of the app's shown notifications are cancelled while the lock is
                            // still held, before syncUnbind runs.
                            context.getSystemService(NotificationManager.class).cancelAll();
                            store.syncUnbind();
                        }
                        result = Boolean.TRUE;
                    } else {
                        ErrorReporter.fail("Required value was null.");
                    }
                    return result;
                }
                case 7: {
                    Object[] values = (Object[]) args;
                    List icons = (List) values[0];
                    String fallback = "default";
                    // First enabled launcher icon, "default" included
                    for (Object icon : CollectionsKt.plus(CollectionsKt.listOf("default"), icons)) {
                        if (module.isComponentEnabled((String) icon)) {
                            result = icon;
                            break;
                        }
                    }
                    String enabledIcon = (String) result;
                    // If no listed component is enabled, the loop leaves result null and "default"
                    // is returned.
                    return enabledIcon != null ? enabledIcon : fallback;
                }
                default: {
                    Object[] values = (Object[]) args;
                    List extraIcons = (List) values[1];
                    String icon = (String) values[0];
                    // The requested icon must be "default" or one of the extra names; anything
                    // else is reported as unknown and null is returned.
                    List<String> icons = CollectionsKt.plus(CollectionsKt.listOf("default"), extraIcons);
                    if (icons.contains(icon)) {
                        int enabledCount = 0;
                        for (String name : icons) {
                            if (module.isComponentEnabled(name)) {
                                enabledCount++;
                            }
                        }
                        // Nothing to do when the requested icon is already the only enabled one
                        if (enabledCount == 1 && module.isComponentEnabled(icon)) {
                            changed = false;
                        } else {
                            PackageManager packageManager = module.getReactContext().getPackageManager();
                            // Enabling the target before disabling the rest means the listed
                            // components never pass through a state with none enabled.
                            // DONT_KILL_APP keeps the process running across each change.
                            packageManager.setComponentEnabledSetting(module.getComponentName(icon),
                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                            for (String name : icons) {
                                if (!Intrinsics.areEqual(name, icon)) {
                                    packageManager.setComponentEnabledSetting(module.getComponentName(name),
                                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                                }
                            }
                        }
                        // Returns false only when nothing had to change, and true after components
                        // were switched.
                        result = changed;
                    } else {
                        ErrorReporter.fail("Unknown launcher icon");
                    }
                    return result;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException from case 2 leave invoke unwrapped, even
            // though invoke declares none.
            throw sneakyThrow(thrown);
        }
    }

    /* Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)", and that
        // return never happens.
        throw (T) thrown;
    }
}
