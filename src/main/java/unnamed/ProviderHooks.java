/*
 * One int field picks each instance's role. get returns a React Native view manager chosen by it;
 * c configures SentryAndroidOptions and installs instances built with 24, 25 and 26 as the
 * transport factory, the breadcrumb hook and the send hook. a turns an event's exceptions into a
 * JSON report and stores it atomically as a file under the app's files directory, pruning old
 * reports. apply encodes a ProtoMessage to bytes, and the static helpers only throw, each with a
 * message built from their arguments.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import com.facebook.react.views.drawer.ReactDrawerLayoutManager;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.facebook.react.views.progressbar.ReactProgressBarViewManager;
import com.facebook.react.views.safeareaview.ReactSafeAreaViewManager;
import com.facebook.react.views.scroll.ReactHorizontalScrollContainerViewManager;
import com.facebook.react.views.scroll.ReactHorizontalScrollViewManager;
import com.facebook.react.views.scroll.ReactNestedScrollViewManager;
import com.facebook.react.views.scroll.ReactScrollViewManager;
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager;
import com.facebook.react.views.switchview.ReactSwitchManager;
import com.facebook.react.views.text.PreparedLayoutTextViewManager;
import com.facebook.react.views.text.ReactTextViewManager;
import com.facebook.react.views.text.SelectableTextViewManager;
import com.facebook.react.views.textinput.ReactTextInputManager;
import com.facebook.react.views.unimplementedview.ReactUnimplementedViewManager;
import com.facebook.react.views.view.ReactViewManager;
import com.facebook.react.views.virtual.view.ReactVirtualViewManager;
import com.swmansion.reanimated.NativeProxy;

import io.sentry.android.core.SentryAndroidOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.UUID;

import javax.inject.Provider;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ProviderHooks implements Provider, ViewManagerProvider, io.sentry.x4, io.sentry.w1, io.sentry.h6, io.sentry.j6, BeforeSendHook {
   /**
    * Selects the branch in get; the instances made in c and in the NativeProxy constructor use 24
    * to 27, which get sends to its default branch.
    */
   public final int viewType;

   public static void fail() {
      throw new UnsupportedException();
   }

   /**
    * Appends in the order first, second, n, third, so n goes between second and third.
    */
   public static void failWithMessage(int n, Object first, Object second, Object third, String message) {
      StringBuilder builder = new StringBuilder(message);
      builder.append(first);
      builder.append(second);
      builder.append(n);
      builder.append(third);
      throw new IllegalArgumentException(builder.toString());
   }

   public static void failAssertion(Object first, Object second, String message) {
      StringBuilder builder = new StringBuilder(message);
      builder.append(first);
      builder.append(second);
      throw new AssertionError(builder.toString());
   }

   public static void throwRuntime(String message) {
      throw new RuntimeException(message);
   }

   /**
    * Same message building as throwIllegalArgument, but wrapped in DiagnosticsException.
    */
   public static void throwWrapped(String message, Object value) {
      StringBuilder builder = new StringBuilder(message);
      builder.append(value);
      throw new DiagnosticsException(builder.toString());
   }

   public static void throwNoSuchElement() {
      throw new NoSuchElementException();
   }

   public static void throwIllegalState(String message, Object value) {
      StringBuilder builder = new StringBuilder(message);
      builder.append(value);
      throw new IllegalStateException(builder.toString());
   }

   public static void throwIllegalArgument(String message, Object value) {
      StringBuilder builder = new StringBuilder(message);
      builder.append(value);
      throw new IllegalArgumentException(builder.toString());
   }

   public ProviderHooks(int viewType) {
      this.viewType = viewType;
   }

   /**
    * Holds the CrashDiagnostics.INSTANCE lock for the whole build and write, so concurrent calls
    * store reports one at a time. Without a stored context nothing is written, and any Exception
    * thrown along the way ends the method without a report.
    */
   public void a(io.sentry.m5 event, io.sentry.n0 hint) {
      synchronized (CrashDiagnostics.INSTANCE) {
         try {
            Context context = CrashDiagnostics.context;
            if (context != null) {
               PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
               BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
               SharedPreferences preferences = context.getSharedPreferences("nc_diagnostics", Context.MODE_PRIVATE);
               String installation = preferences.getString("installation", null);
               // The installation id is made once and saved with commit, which writes
               // synchronously, so every later report reuses it.
               if (installation == null) {
                  installation = UUID.randomUUID().toString();
                  preferences.edit().putString("installation", installation).commit();
               }
               List exceptions = event.d();
               if (exceptions == null) {
                  exceptions = EmptyList.INSTANCE;
               }
               io.sentry.protocol.v firstException = (io.sentry.protocol.v) CollectionsKt.firstOrNull(exceptions);
               // Frames come from the last three exceptions only, while firstException stays
               // element 0 and drives the category and error_type.
               List selectedExceptions = CollectionsKt.takeLast(exceptions, 3);
               ArrayList stackLines = new ArrayList<>();
               for (io.sentry.protocol.v exception : (Iterable<io.sentry.protocol.v>) selectedExceptions) {
                  io.sentry.protocol.c0 stacktrace = exception.Z;
                  List frames;
                  if (stacktrace != null) {
                     frames = stacktrace.x;
                  } else {
                     frames = null;
                  }
                  if (frames == null) {
                     frames = EmptyList.INSTANCE;
                  }
                  // At most 40 frames per exception, so at most 120 stack lines before the
                  // 10000-character cut.
                  ReversedListView reversedFrames = new ReversedListView(CollectionsKt.takeLast(frames, 40));
                  ArrayList frameLines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(reversedFrames, 10));
                  ReversedListIterator iterator = (ReversedListIterator) reversedFrames.iterator();
                  while (iterator.delegate.hasPrevious()) {
                     io.sentry.protocol.a0 frame = (io.sentry.protocol.a0) iterator.delegate.previous();
                     String owner = CrashDiagnostics.sanitize(frame.e0);
                     String function = CrashDiagnostics.sanitize(frame.Z);
                     String path = frame.Y;
                     String shortPath;
                     if (path != null) {
                        // Keeps the text after the last slash; a path without a slash is kept
                        // whole. Example: owner a.B, function run, path /x/y/Main.kt and no line
                        // gives "a.B.run (Main.kt:0:0)".
                        shortPath = StringsKt.substringAfterLast(path, '/', path);
                     } else {
                        shortPath = null;
                     }
                     String fileName = CrashDiagnostics.sanitize(shortPath);
                     Integer line = frame.f0;
                     frameLines.add(owner + "." + function + " (" + fileName + ":" + (line != null ? line.intValue() : 0) + ":0)");
                  }
                  CollectionsKt.addAll(stackLines, frameLines);
               }
               // A limit of -1 means no count limit, so "..." is never appended; the joined text
               // is then cut to its first 10000 characters.
               String stack = StringsKt.take(CollectionsKt.joinToString(stackLines, "\n", "", "", -1, "...", null), 10000);
               JSONObject payload = new JSONObject().put("schema", 1).put("event_id", UUID.randomUUID().toString())
                     .put("installation", installation);
               String packageName = context.getPackageName();
               // Case-sensitive test: a package name containing "captain" reports "captain", every
               // other one reports "marketer".
               payload.put("app", StringsKt.contains(packageName, "captain", false) ? "captain" : "marketer")
                     .put("platform", "android");
               String environment;
               // Taken from the manifest meta-data; "production" when there is no meta-data or the
               // key is absent.
               if (metaData == null || (environment = metaData.getString("sysatec.diagnostics.environment")) == null) {
                  environment = "production";
               }
               payload.put("environment", environment);
               String versionName = packageInfo.versionName;
               payload.put("version", versionName == null ? "0.0.0" : versionName);
               int sdk = Build.VERSION.SDK_INT;
               // API 28 and up report the long version code; older versions use the int
               // versionCode.
               payload.put("build", sdk >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode)
                     .put("commit", metaData != null ? metaData.getString("sysatec.diagnostics.commit") : null);
               // UTC with a literal Z suffix; Locale.US keeps the digits ASCII whatever the device
               // locale.
               DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
               format.setTimeZone(TimeZone.getTimeZone("UTC"));
               payload.put("occurred_at", format.format(event.o0));
               String category;
               // A non-null f() makes the event a native_crash with severity fatal. Otherwise a
               // first-exception type containing "ApplicationNotResponding" makes it a hang, and
               // everything else, including events with no exceptions, is native_handled.
               if (event.f() != null) {
                  category = "native_crash";
               } else if (firstException != null) {
                  String type = firstException.x;
                  if (type != null && StringsKt.contains(type, "ApplicationNotResponding", false)) {
                     category = "hang";
                  } else {
                     category = "native_handled";
                  }
               } else {
                  category = "native_handled";
               }
               payload.put("category", category)
                     .put("severity", event.f() != null ? "fatal" : "error")
                     .put("error_type", CrashDiagnostics.sanitize(firstException != null ? firstException.x : null))
                     .put("error_code", "NATIVE")
                     .put("route", CrashDiagnostics.currentRoute);
               Map tags = event.Z;
               String operation;
               if (tags != null) {
                  // An "nc.operation" tag on the event overrides
                  // CrashDiagnostics.currentOperation.
                  operation = (String) tags.get("nc.operation");
               } else {
                  operation = null;
               }
               payload.put("operation", CrashDiagnostics.sanitize(operation == null ? CrashDiagnostics.currentOperation : operation))
                     .put("stack", stack)
                     .put("os", "android-" + sdk);
               // Spaces become underscores, so "A B 1" is reported as "A_B_1".
               String device = Build.MODEL.replace(' ', '_');
               payload.put("device", CrashDiagnostics.sanitize(device)).put("breadcrumbs", new JSONArray());
               File directory = new File(context.getFilesDir(), "nc-diagnostics-v1");
               directory.mkdirs();
               // listFiles gives null when the directory cannot be read, and that is treated as
               // empty. Only .json files are counted, so leftover .tmp files are neither counted
               // nor pruned.
               File[] files = directory.listFiles();
               List storedFiles;
               if (files != null) {
                  ArrayList jsonFiles = new ArrayList<>();
                  for (File file : files) {
                     if (FilesKt.getExtension(file).equals("json")) {
                        jsonFiles.add(file);
                     }
                  }
                  storedFiles = CollectionsKt.sortedWith(jsonFiles, new Comparators(15));
               } else {
                  storedFiles = null;
               }
               if (storedFiles == null) {
                  storedFiles = EmptyList.INSTANCE;
               }
               // Reports older than seven days are removed
               ArrayList expiredFiles = new ArrayList<>();
               // Expired files are deleted but stay in storedFiles, so the size check below still
               // counts them.
               Iterator iterator = storedFiles.iterator();
               while (iterator.hasNext()) {
                  Object item = iterator.next();
                  File file = (File) item;
                  if (System.currentTimeMillis() - file.lastModified() > 604800000L) {
                     expiredFiles.add(item);
                  }
               }
               for (File file : (ArrayList<File>) expiredFiles) {
                  file.delete();
               }
               // Example: with 45 stored files the first 6 in sorted order are deleted, leaving 39
               // plus the new report, 40 in all. "dropped" rises by one per event however many
               // files go, and apply saves it asynchronously.
               if (storedFiles.size() >= 40) {
                  Iterator overflow = CollectionsKt.take(storedFiles, storedFiles.size() - 39).iterator();
                  while (overflow.hasNext()) {
                     ((File) overflow.next()).delete();
                  }
                  preferences.edit().putInt("dropped", preferences.getInt("dropped", 0) + 1).apply();
               }
               // The file name is the report's event_id UUID, so each event gets its own file.
               File eventFile = new File(directory, payload.getString("event_id") + ".json");
               File tempFile = new File(directory, eventFile.getName() + ".tmp");
               FileOutputStream stream = new FileOutputStream(tempFile);
               try {
                  byte[] bytes = payload.toString().getBytes(Charsets.UTF_8);
                  stream.write(bytes);
                  stream.flush();
                  // sync forces the bytes onto storage before the rename makes the file visible
                  // under its .json name.
                  stream.getFD().sync();
               } catch (Throwable e) {
                  // closeFinally closes the stream, then the Throwable is rethrown; the outer
                  // handler catches only Exception, so an Error escapes the method.
                  CloseableKt.closeFinally(stream, e);
                  throw e;
               }
               stream.close();
               // Written to a temporary file first, then renamed into place
               tempFile.renameTo(eventFile);
               return;
            }
         } catch (Exception e) {
            return;
         }
      }
   }

   @Override
   public Object apply(Object value) {
      // If encode throws IOException, the bytes written up to that point are returned.
      ProtoMessage message = (ProtoMessage) value;
      MessageEncoder encoder = Encoders.DEFAULT;
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      try {
         encoder.encode(message, stream);
      } catch (IOException e) {
      }
      return stream.toByteArray();
   }

   @Override
   public io.sentry.g b(io.sentry.g breadcrumb, io.sentry.n0 hint) {
      // Returns null for every breadcrumb passed in.
      return null;
   }

   @Override
   public void c(SentryAndroidOptions options) {
      options.setDsn("https://public@localhost/1");
      // The transport factory is an instance with view type 24, whose f returns
      // io.sentry.transport.o.x regardless of its arguments.
      options.setTransportFactory(new ProviderHooks(24));
      options.setSendDefaultPii(false);
      options.setEnableAutoSessionTracking(false);
      options.setEnableUserInteractionTracing(false);
      options.setEnableUserInteractionBreadcrumbs(false);
      options.setEnableActivityLifecycleBreadcrumbs(false);
      options.setEnableAppLifecycleBreadcrumbs(false);
      options.setEnableSystemEventBreadcrumbs(false);
      options.setEnableAppComponentBreadcrumbs(false);
      options.setEnableNetworkEventBreadcrumbs(false);
      // With breadcrumb capture, automatic sessions and tracing all switched off, only the send
      // hook below shapes what leaves the app.
      options.setMaxBreadcrumbs(0);
      options.setTracesSampleRate(0.0);
      options.setBeforeBreadcrumb(new ProviderHooks(25));
      options.setBeforeSend(new ProviderHooks(26));
   }

   @Override
   public io.sentry.transport.l f(SentryAndroidOptions options, io.sentry.internal.debugmeta.c details) {
      return io.sentry.transport.o.x;
   }

   @Override
   public Object get() {
      // Values 4 to 18 each map to one view manager; any other value, including 24 to 27, gets
      // ReactHorizontalScrollContainerViewManager.
      switch(this.viewType) {
      case 4:
         return new ReactProgressBarViewManager();
      case 5:
         return new ReactSafeAreaViewManager();
      case 6:
         // A feature flag chooses the nested scroll view manager over the plain one.
         if (FeatureFlags.INSTANCE.useNestedScrollViewAndroid()) {
            return new ReactNestedScrollViewManager(null, 1, null);
         } else {
            return new ReactScrollViewManager(null, 1, null);
         }
      case 7:
         return new ReactSwitchManager();
      case 8:
         return new SwipeRefreshLayoutManager();
      case 9:
         return new ReactImageManager(null, null, null, 7, null);
      case 10:
         return new ReactModalHostManager();
      case 11:
         return new ReactDrawerLayoutManager();
      case 12:
         return new ReactTextInputManager();
      case 13:
         // A feature flag chooses the prepared-layout text manager over the standard text manager.
         if (FeatureFlags.INSTANCE.enablePreparedTextLayout()) {
            return new PreparedLayoutTextViewManager(null, 1, null);
         } else {
            return new ReactTextViewManager(null, 1, null);
         }
      case 14:
         return new SelectableTextViewManager(null, 1, null);
      case 15:
         return new ReactViewManager();
      case 16:
         return new ReactVirtualViewManager();
      case 17:
         return new ReactUnimplementedViewManager();
      case 18:
         return new ReactHorizontalScrollViewManager(null, 1, null);
      default:
         return new ReactHorizontalScrollContainerViewManager();
      }
   }

   public ProviderHooks(NativeProxy proxy) {
      // Delegates with view type 27, which get maps to its default branch.
      this(27);
   }
}
