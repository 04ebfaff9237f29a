/*
 * Provides one callback class whose kind field picks the behaviour, so one type can serve as many
 * listener interfaces: completer attachment, options forwarding, event-store transactions, surface
 * format setup, critical sections, component factories, text-recognition results and task
 * continuations. The target and payload fields are cast to whatever the chosen branch needs, so
 * the creator must pair kind with the interface method that will be called and with objects of the
 * matching types, or a ClassCastException follows. Methods that switch on kind send every kind
 * they do not list to their default branch. applyTransaction, configureOutputFormat, onSuccess,
 * onComplete and then ignore kind entirely.
 */
package camera.capture;

import app.core.CameraRuntime;
import app.core.CloseHandle;
import app.core.MultiDispatcher;
import app.core.CoreOptions;
import app.core.InitTask;
import app.core.MeteringAction;
import app.core.SurfaceInfo;
import app.core.SurfaceInfoListener;
import app.core.SurfaceRequestInfo;

import camera.processing.ProcessingCallbacks;
import camera.processing.ProcessingOptions;

import camera.util.CameraExecutors;
import camera.util.FutureAdapters;
import camera.util.Logger;

import camera.config.CaptureConfig;
import camera.config.CaptureRequestHandler;
import camera.config.ConfigTasks;
import camera.config.DeferredSurface;
import camera.config.OptionsBundle;
import camera.config.OptionsListener;
import camera.config.OptionsSource;
import camera.config.SessionBuilder;
import camera.config.SurfaceClosedException;

import camera.provider.ProviderCallbacks;

import camera.futures.AsyncTransform;
import camera.futures.FutureChain;
import camera.futures.FutureUtils;
import camera.futures.ImmediateFuture;
import camera.futures.TimeoutResolver;

import camera.video.StreamUpdateCallback;

import camera.executor.DirectExecutor;
import camera.executor.MainThreadExecutor;

import camera.target.ZoomValue;

import camera.pipeline.CaptureResolver;
import camera.pipeline.GlRenderer;
import camera.pipeline.PreviewProcessor;

import camera.format.GlChecks;
import camera.format.InputFormat;

import camera.imagecapture.CaptureState;

import camera.lifecycle.CameraProviderImpl;

import camera.camera2.CaptureSessionController;
import camera.camera2.FlashControl;
import camera.camera2.FocusMeteringControl;
import camera.camera2.SyncCaptureSession;
import camera.camera2.ZoomControl;

import transport.event.TransportEventBuilder;
import transport.scheduling.EventUploader;
import transport.synchronization.CriticalSection;
import transport.persistence.DatabaseFunction;
import transport.persistence.EventStore;
import transport.persistence.EventStoreConfig;
import transport.persistence.MetadataEntry;
import transport.persistence.PersistedEvent;
import transport.runtime.DeliveryContext;
import transport.priority.DeliveryPriority;
import transport.metrics.DropReason;

import support.Builder;

import concurrent.AdapterFuture;
import concurrent.Completer;
import concurrent.CompleterResolver;

import components.InstanceContainer;
import components.InstanceFactory;
import components.RegisteredComponent;
import components.internal.ScopedContainer;

import tasks.CompleteListener;
import tasks.PendingTask;
import tasks.SuccessListener;
import tasks.TaskContinuation;

import messaging.IntentProcessor;
import messaging.RequestDeduplicator;

import platform.LibraryVersion;
import platform.VersionExtractor;

import textrecognition.TextRecognizerHandler;

import futures.AsyncResult;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.mlkit.vision.text.Text;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class CameraCallbacks implements InstanceFactory, CompleterResolver, OptionsListener, TaskContinuation, SurfaceInfoListener, AsyncTransform, CriticalSection, DatabaseFunction, SuccessListener, CompleteListener {
    // Selects which callback body runs for this instance.
    public final int kind;
    /**
     * First captured object; its type depends on kind and on which interface method is invoked.
     */
    public final Object target;
    /**
     * Second captured object, cast per branch like target; several branches use it to hand results
     * back to the caller (a reference, a listener, a channel result).
     */
    public final Object payload;

    public CameraCallbacks(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public Object attachCompleter(Completer completer) {
        switch (kind) {
            case 2:
                {
                    CameraRuntime runtime = (CameraRuntime) target;
                    // Timestamp taken before the task is queued and handed to it together with the
                    // completer.
                    long startTime = SystemClock.elapsedRealtime();
                    Context context = (Context) payload;
                    Executor executor = runtime.executor;
                    executor.execute(new InitTask(runtime, context, executor, 1, completer, startTime));
                    return "CameraX initInternal";
                }
            case 4:
                {
                    SurfaceRequestInfo request = (SurfaceRequestInfo) target;
                    ((AtomicReference) payload).set(completer);
                    return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
                }
            case 10:
                {
                    CameraProviderImpl provider = (CameraProviderImpl) target;
                    CameraRuntime runtime = (CameraRuntime) payload;
                    // Chaining happens under the provider lock. The chain starts from an already
                    // completed future, so the transform can run right away on the direct
                    // executor, and its outcome goes to a ProcessingCallbacks that holds the
                    // completer.
                    synchronized (provider.lock) {
                        FutureChain chain = FutureChain.from(ImmediateFuture.NULL_FUTURE);
                        ProviderCallbacks initCallback = new ProviderCallbacks(2, runtime);
                        MultiDispatcher transform = new MultiDispatcher(12, initCallback);
                        DirectExecutor executor = CameraExecutors.directExecutor();
                        FutureUtils.addCallback(FutureUtils.transformAsync(chain, transform, executor),
                                new ProcessingCallbacks(7, completer, runtime), CameraExecutors.directExecutor());
                    }
                    return "ProcessCameraProvider-initializeCameraX";
                }
            case 11:
                {
                    Integer hash = completer.hashCode();
                    SessionBuilder builder = (SessionBuilder) payload;
                    // Tags the capture with the completer's hash so capture results for this
                    // request can be matched to it.
                    builder.captureBuilder.tagBundle.tags.put("androidx.camera.video.VideoCapture.streamUpdate", hash);
                    // Shared by the capture callback and the cancellation task so both act on the
                    // same done state.
                    AtomicBoolean done = new AtomicBoolean(false);
                    StreamUpdateCallback callback = new StreamUpdateCallback(done, completer, builder);
                    ConfigTasks removal = new ConfigTasks(done, builder, callback, 8);
                    // If the completer is cancelled, the removal task runs on the direct executor,
                    // so it runs on the cancelling thread.
                    completer.addCancellationListener(CameraExecutors.directExecutor(), removal);
                    builder.captureBuilder.addCaptureCallback(callback);
                    // With a completer hash of 255 this gives
                    // androidx.camera.video.VideoCapture.streamUpdate[0xff].
                    return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate",
                            completer.hashCode());
                }
            case 16:
                {
                    FlashControl flashControl = (FlashControl) target;
                    MainThreadExecutor executor = CameraExecutors.mainThreadExecutor();
                    AtomicReference reference = (AtomicReference) payload;
                    // Flash start work is posted to the main-thread executor, and the completer is
                    // resolved from there.
                    executor.execute(new ConfigTasks(flashControl, reference, completer, 19));
                    return "OnScreenFlashStart";
                }
            case 18:
                {
                    FocusMeteringControl meteringControl = (FocusMeteringControl) target;
                    MeteringAction action = (MeteringAction) payload;
                    ConfigTasks task = new ConfigTasks(meteringControl, completer, action, 20);
                    // Metering runs on the metering control's own executor, not on the caller's
                    // thread.
                    meteringControl.executor.execute(task);
                    return "startFocusAndMetering";
                }
            default:
                {
                    ZoomControl zoomControl = (ZoomControl) target;
                    ZoomValue zoom = (ZoomValue) payload;
                    ConfigTasks task = new ConfigTasks(zoomControl, completer, zoom, 21);
                    zoomControl.executor.execute(task);
                    return "setLinearZoom";
                }
        }
    }

    @Override
    public void forward(OptionsSource source) {
        switch (kind) {
            case 3:
                {
                    CoreOptions options = (CoreOptions) target;
                    ((OptionsListener) payload).forward(options);
                    return;
                }
            default:
                {
                    ProcessingOptions options = (ProcessingOptions) target;
                    ((OptionsListener) payload).forward(options);
                    return;
                }
        }
    }

    @Override
    public Object applyTransaction(Object o) {
        SQLiteDatabase database = (SQLiteDatabase) o;
        EventStore store = (EventStore) target;
        EventStoreConfig config = store.config;
        int batchSize = config.loadBatchSize;
        DeliveryContext context = (DeliveryContext) payload;
        ArrayList events = store.loadEvents(database, context, batchSize);
        // Fill the rest of the batch with events of the other priorities.
        for (DeliveryPriority priority : DeliveryPriority.values()) {
            // Skips the priority already loaded above. Example: batch size 50 and 30 events
            // loaded, so the next priority may add up to 20; if it returns 20, remaining becomes 0
            // and the loop stops.
            if (priority != context.priority) {
                int remaining = config.loadBatchSize - events.size();
                if (remaining <= 0) {
                    break;
                }
                Builder builder = DeliveryContext.builder();
                builder.setBackendName(context.backendName);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                builder.priority = priority;
                builder.extras = context.extras;
                events.addAll(store.loadEvents(database, builder.build(), remaining));
            }
        }
        HashMap metadata = new HashMap<>();
        // One IN query covers every loaded event; ids 3 and 7 give event_id IN (3,7).
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            selection.append(((PersistedEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(),
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Rows are grouped by event id into a set of name and value entries.
                Set entries = (Set) metadata.get(eventId);
                if (entries == null) {
                    entries = new HashSet<>();
                    metadata.put(eventId, entries);
                }
                entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        // Rebuild every event that has metadata rows with that metadata attached.
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            PersistedEvent stored = (PersistedEvent) iterator.next();
            if (!metadata.containsKey(stored.id)) {
                continue;
            }
            TransportEventBuilder eventBuilder = stored.event.toBuilder();
            long eventId = stored.id;
            for (MetadataEntry entry : (Set<MetadataEntry>) metadata.get(eventId)) {
                eventBuilder.addMetadata(entry.name, entry.value);
            }
            iterator.set(new PersistedEvent(eventId, stored.context, eventBuilder.build()));
        }
        return events;
    }

    @Override
    public void configureOutputFormat(SurfaceInfo info) {
        PreviewProcessor processor = (PreviewProcessor) target;
        InputFormat format = InputFormat.DEFAULT;
        // YUV is chosen only when the request allows it and the surface reports support; in every
        // other case the format is DEFAULT.
        if (((SurfaceRequestInfo) payload).requestConfig.isYuvAllowed() && info.yuvSupported) {
            format = InputFormat.YUV;
        }
        GlRenderer renderer = processor.renderer;
        // The renderer must be initialized and this must run on its GL thread before its state is
        // touched.
        GlChecks.checkInitialized(renderer.initialized, true);
        GlChecks.checkGlThread(renderer.glThread);
        if (renderer.inputFormat != format) {
            renderer.inputFormat = format;
            // The existing output configuration is reused, so only the input format changes.
            renderer.configure(renderer.outputConfig);
        }
    }

    @Override
    public Object run() {
        switch (kind) {
            case 12:
                {
                    EventStore store = ((EventUploader) target).eventStore;
                    Iterable ids = (Iterable) payload;
                    // With no ids, no statement is compiled or run.
                    if (ids.iterator().hasNext()) {
                        String sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids);
                        store.getDatabase().compileStatement(sql).execute();
                    }
                    return null;
                }
            default:
                {
                    EventUploader uploader = (EventUploader) target;
                    // Each map entry is a key with a count of events dropped for it, recorded
                    // under the INVALID_PAYLOD reason; the Integer count is widened to long.
                    for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) payload).entrySet()) {
                        long count = (Integer) entry.getValue();
                        String key = (String) entry.getKey();
                        uploader.metricsStore.recordDroppedEvents(count, DropReason.INVALID_PAYLOD, key);
                    }
                    return null;
                }
        }
    }

    @Override
    public Object create(InstanceContainer container) {
        switch (kind) {
            case 1:
                {
                    Context context = (Context) ((ScopedContainer) container).get(Context.class);
                    String value;
                    // The extractor's own kind picks which value of the app or device is read;
                    // when the value is missing, an empty string is used.
                    switch (((VersionExtractor) payload).kind) {
                        case 26:
                            {
                                ApplicationInfo applicationInfo = context.getApplicationInfo();
                                value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                                break;
                            }
                        case 27:
                            {
                                ApplicationInfo applicationInfo = context.getApplicationInfo();
                                // minSdkVersion is only read on API 24 or higher, since
                                // ApplicationInfo only has that field from that level; below it
                                // the value is empty.
                                value = applicationInfo != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(applicationInfo.minSdkVersion) : "";
                                break;
                            }
                        case 28:
                            {
                                int sdkInt = Build.VERSION.SDK_INT;
                                // Checks run in order tv, watch, auto, embedded, and the first
                                // match wins; embedded is only checked on API 26 or higher.
                                value = context.getPackageManager().hasSystemFeature("android.hardware.type.television")
                                        ? "tv"
                                        : context.getPackageManager().hasSystemFeature("android.hardware.type.watch")
                                        ? "watch"
                                        : context.getPackageManager()
                                        .hasSystemFeature("android.hardware.type.automotive") ? "auto"
                                        : sdkInt >= 26 && context.getPackageManager()
                                        .hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
                                break;
                            }
                        default:
                            {
                                String installerPackageName = context.getPackageManager()
                                        .getInstallerPackageName(context.getPackageName());
                                // With no installer recorded, the value is empty; otherwise the
                                // installer package name goes through safeValue.
                                value = installerPackageName != null ? FirebaseCommonRegistrar.safeValue(installerPackageName) : "";
                                break;
                            }
                    }
                    return new LibraryVersion((String) target, value);
                }
            default:
                {
                    String sectionName = (String) target;
                    RegisteredComponent component = (RegisteredComponent) payload;
                    try {
                        Trace.beginSection(sectionName);
                        return component.factory.create(container);
                    } finally {
                        // Ending the section in finally keeps trace sections balanced even when
                        // the factory throws.
                        Trace.endSection();
                    }
                }
        }
    }

    @Override
    public void onSuccess(Object o) {
        Text text = (Text) o;
        HashMap map = new HashMap<>();
        map.put("text", text.getText());
        ArrayList blocks = new ArrayList<>();
        for (Text.TextBlock block : text.getTextBlocks()) {
            HashMap blockMap = new HashMap<>();
            // Blocks pass null for confidence and angle; lines, elements and symbols pass their
            // own values.
            TextRecognizerHandler.putCommonFields(blockMap, block.getText(), block.getBoundingBox(), block.getCornerPoints(),
                    block.getRecognizedLanguage(), null, null);
            ArrayList lines = new ArrayList<>();
            for (Text.Line line : block.getLines()) {
                HashMap lineMap = new HashMap<>();
                TextRecognizerHandler.putCommonFields(lineMap, line.getText(), line.getBoundingBox(), line.getCornerPoints(),
                        line.getRecognizedLanguage(), line.getConfidence(), line.getAngle());
                ArrayList elements = new ArrayList<>();
                for (Text.Element element : line.getElements()) {
                    HashMap elementMap = new HashMap<>();
                    TextRecognizerHandler.putCommonFields(elementMap, element.getText(), element.getBoundingBox(), element.getCornerPoints(),
                            element.getRecognizedLanguage(), element.getConfidence(), element.getAngle());
                    ArrayList symbols = new ArrayList<>();
                    for (Text.Symbol symbol : element.getSymbols()) {
                        HashMap symbolMap = new HashMap<>();
                        TextRecognizerHandler.putCommonFields(symbolMap, symbol.getText(), symbol.getBoundingBox(), symbol.getCornerPoints(),
                                symbol.getRecognizedLanguage(), symbol.getConfidence(), symbol.getAngle());
                        symbols.add(symbolMap);
                    }
                    elementMap.put("symbols", symbols);
                    elements.add(elementMap);
                }
                lineMap.put("elements", elements);
                lines.add(lineMap);
            }
            blockMap.put("lines", lines);
            blocks.add(blockMap);
        }
        map.put("blocks", blocks);
        ((MethodChannel.Result) payload).success(map);
    }

    @Override
    public void onComplete(PendingTask task) {
        ((IntentProcessor) target).completeIntent((Intent) payload);
    }

    @Override
    public Object then(PendingTask task) {
        RequestDeduplicator deduplicator = (RequestDeduplicator) target;
        String key = (String) payload;
        // Removing the key under the deduplicator's lock lets a later request with the same key
        // start new work; the task is returned unchanged so later steps see the same result.
        synchronized (deduplicator) {
            deduplicator.pendingRequests.remove(key);
            return task;
        }
    }

    @Override
    public AsyncResult apply(Object o) {
        switch (kind) {
            case 9:
                {
                    CaptureRequestHandler handler = (CaptureRequestHandler) target;
                    ArrayList configs = (ArrayList) payload;
                    // Only the first capture config's options are read. A lookup that throws
                    // IllegalArgumentException leaves the default, JPEG quality 100 or rotation 0.
                    OptionsBundle options = ((CaptureConfig) configs.get(0)).options;
                    Object quality = 100;
                    try {
                        quality = options.retrieveOption(CaptureConfig.JPEG_QUALITY);
                    } catch (IllegalArgumentException e) {
                        // Option not set: keep the default.
                    }
                    int jpegQuality = (Integer) quality;
                    Object rotation = 0;
                    try {
                        rotation = options.retrieveOption(CaptureConfig.ROTATION_DEGREES);
                    } catch (IllegalArgumentException e) {
                        // Option not set: keep the default.
                    }
                    int rotationDegrees = (Integer) rotation;
                    Builder holder = ((CaptureState) ((MultiDispatcher) handler.captureCallbacks).target).pipelineHolder;
                    AsyncResult result;
                    // Without a pipeline holder, the capture fails at once through an already
                    // failed future instead of waiting.
                    if (holder != null) {
                        PreviewProcessor processor = (PreviewProcessor) holder.processor;
                        result = FutureUtils.propagate(FutureAdapters.toFuture(new CaptureResolver(processor, jpegQuality, rotationDegrees)));
                    } else {
                        Exception error = new Exception("Failed to take picture: pipeline is not ready.");
                        result = new ImmediateFuture(1, error);
                    }
                    return result;
                }
            case 15:
                {
                    CaptureSessionController controller = (CaptureSessionController) target;
                    // The controller is closed before the handle, and its release future is
                    // returned last so callers can wait for release to finish.
                    controller.close();
                    ((CloseHandle) payload).close();
                    return controller.release();
                }
            case 17:
                {
                    FlashControl flashControl = (FlashControl) target;
                    // The flash future is given 3000 ms on the flash control's main-thread
                    // executor.
                    long timeoutMillis = TimeUnit.SECONDS.toMillis(3L);
                    AdapterFuture future = (AdapterFuture) payload;
                    MainThreadExecutor executor = flashControl.executor;
                    return FutureAdapters.toFuture(new TimeoutResolver(future, executor, timeoutMillis, 1));
                }
            default:
                {
                    List surfaces = (List) o;
                    SyncCaptureSession session = (SyncCaptureSession) target;
                    Logger.debug("SyncCaptureSessionBase", "[" + session + "] getSurface done with results: " + surfaces);
                    ImmediateFuture result;
                    // An empty list fails with IllegalArgumentException; a null entry fails with
                    // SurfaceClosedException naming the deferred surface at the same index in
                    // payload; otherwise the list is passed on as the result.
                    if (surfaces.isEmpty()) {
                        IllegalArgumentException error = new IllegalArgumentException("Unable to open capture session without surfaces");
                        result = new ImmediateFuture(1, error);
                    } else if (surfaces.contains(null)) {
                        int index = surfaces.indexOf(null);
                        // Example: results [a, null, c] give index 1, so the second deferred
                        // surface is reported as closed.
                        DeferredSurface surface = (DeferredSurface) ((ArrayList) payload).get(index);
                        SurfaceClosedException error = new SurfaceClosedException("Surface closed", surface);
                        result = new ImmediateFuture(1, error);
                    } else {
                        result = FutureUtils.immediateFuture(surfaces);
                    }
                    return result;
                }
        }
    }
}
