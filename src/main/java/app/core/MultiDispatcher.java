/*
 * Routes many unrelated callback interfaces through one object: the int kind, fixed at
 * construction, picks the branch an interface method runs, and target is cast to whatever type
 * that branch needs. The branches set up completer-based camera futures, handle image-reader
 * arrivals, chain a flash precapture future, run database maintenance transactions, build
 * component instances, stream frames to an event sink, send a gzip JSON POST, and forward task,
 * error and key-event results. The two final fields are the only state, and several methods ignore
 * kind and cast target directly. A kind and target that don't match therefore fail with a
 * ClassCastException only when the callback fires.
 */
package app.core;

import camera.util.FutureAdapters;
import common.ImageConverter;
import common.TransportLog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.media.Image;
import android.os.SystemClock;
import android.util.Log;

import io.flutter.embedding.android.KeyboardManager;
import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** One class for many small callbacks; {@code kind} selects which behaviour runs. */
public final class MultiDispatcher implements support.ImageAvailableListener, futures.FutureResolver, tasks.CompleteListener, tasks.TaskCallback, camera.futures.AsyncTransform, sync.CriticalSection, components.InstanceFactory, KeyEventChannel.EventResponseHandler, sqlite.OpenHelperFactory, androidx.lifecycle.Observer {
    /**
     * Unmatched values fall into each switch's default branch; for example, kind 28 from the
     * second constructor reaches the default of process().
     */
    public final int kind;
    /**
     * Its needed type depends on both kind and the method called, so one instance is only usable
     * through the callbacks its pairing was built for.
     */
    public final Object target;
    public MultiDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch either hands the completer to an object that completes it later, or completes it
     * itself (kind 27). The value returned is a text label, not the future's result.
     */
    @Override
    public Object process(concurrent.Completer completer) {
        return switch (kind) {
            case 3 -> {
                model.Fetcher fetcher = (model.Fetcher) target;
                // The fetcher and completer go to a DispatchTask of kind 15 through the executor
                // returned by directExecutor(). The label is the fetcher's string form plus the
                // uptime in milliseconds, e.g. "F [fetch@12345]".
                camera.util.CameraExecutors.directExecutor().execute(new DispatchTask(15, fetcher, completer));
                yield fetcher + " [fetch@" + SystemClock.uptimeMillis() + "]";
            }
            case 7 -> {
                surface.SettableFutureHolder holder = (surface.SettableFutureHolder) target;
                // Nothing completes the completer here; it is only stored on the holder, so
                // completing it is left to whatever reads holder.completer later.
                holder.completer = completer;
                yield "SettableFuture hashCode: " + holder.hashCode();
            }
            // Like kind 7, this just stores the completer, here as the surface output's close
            // completer.
            case 8 -> {
                ((surface.SurfaceOutput) target).closeCompleter = completer;
                yield "SurfaceOutputImpl close future complete";
            }
            case 17 -> {
                audio.AudioSource source = (audio.AudioSource) target;
                // The release runs on the source's own executor as a CameraTask of kind 4, which
                // receives the completer.
                source.executor.execute(new runnables.CameraTask(4, source, completer));
                yield "AudioSource-release";
            }
            case 23 -> {
                control.CaptureControl captureControl = (control.CaptureControl) target;
                runnables.CameraTask task = new runnables.CameraTask(27, captureControl, completer);
                // Same pattern as kind 17: the session-config work goes to the control's executor
                // as a CameraTask of kind 27 carrying the completer.
                captureControl.executor.execute(task);
                yield "updateSessionConfigAsync";
            }
            case 26 -> {
                control.PreCaptureStep step = (control.PreCaptureStep) target;
                step.camera.focusControl.triggerAePrecapture(completer);
                // The flag is set only after triggerAePrecapture returns; if that call throws,
                // aeTriggered stays unchanged.
                step.result.aeTriggered = true;
                yield "AePreCapture";
            }
            case 27 -> {
                ((control.PostCaptureStep) target).camera.flashControl.invokePostCapture();
                // The completer is completed with null only after invokePostCapture returns; an
                // exception from it skips completion and propagates out of process().
                completer.complete(null);
                yield "invokePostCaptureFuture";
            }
            default -> {
                // Kinds 28 and any other unmatched value land here. A CompleterCallback of kind 0
                // wraps the completer and is registered on the builder held in target.
                control.CompleterCallback callback = new control.CompleterCallback(0, completer);
                ((support.CaptureBuilder) target).addCaptureCallback(callback);
                yield "submitStillCapture";
            }
        };
    }

    @Override
    public void onImageAvailable(support.ImageReaderSource reader) {
        // Kind 1 counts arrivals, kind 2 takes the latest frame for a pending capture, and the
        // default copies the next frame into a writer.
        switch (kind) {
            case 1 -> {
                TrackedImageReader trackedReader = (TrackedImageReader) target;
                // The counter is raised while holding the reader's lock; imageIncoming is then
                // called after the lock is released.
                synchronized (trackedReader.lock) {
                    trackedReader.pendingImages++;
                }
                trackedReader.imageIncoming(reader);
            }
            case 2 -> {
                capture.CaptureHandler handler = (capture.CaptureHandler) target;
                try {
                    // A null result is not thrown as an error; it is reported as a CaptureError,
                    // the same as an IllegalStateException below.
                    CameraFrame latest = reader.acquireLatestImage();
                    if (latest != null) {
                        handler.onImage(latest);
                    } else {
                        // With no pending request, a failed acquire is silently ignored, both here
                        // and in the catch block.
                        capture.CaptureRequest request = handler.pendingRequest;
                        if (request != null) {
                            handler.onError(new capture.CaptureError(request.requestId, new CaptureException("Failed to acquire latest image", null)));
                        }
                    }
                } catch (IllegalStateException e) {
                    capture.CaptureRequest request = handler.pendingRequest;
                    if (request != null) {
                        handler.onError(new capture.CaptureError(request.requestId, new CaptureException("Failed to acquire latest image", e)));
                    }
                }
            }
            default -> {
                imaging.ImageWriterBridge bridge = (imaging.ImageWriterBridge) target;
                // Holding bridge.lock across the closed check and the queue call keeps them atomic
                // with respect to other code that takes the same lock. Once closed, arriving
                // frames are left unacquired.
                synchronized (bridge.lock) {
                    if (!bridge.closed) {
                        CameraFrame frame = reader.acquireNextImage();
                        if (frame != null) {
                            Image image = frame.getImage();
                            if (image != null) {
                                if (bridge.overrideTimestamp) {
                                    long timestamp = bridge.timestamp;
                                    // A timestamp of -1 leaves the image's own timestamp; with
                                    // overrideTimestamp set and timestamp 5000, the image is
                                    // stamped 5000 before queueing.
                                    if (timestamp != -1L) {
                                        image.setTimestamp(timestamp);
                                    }
                                }
                                bridge.writer.queueInputImage(image);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public futures.AsyncResult apply(Object input) {
        // Kind 12 forwards to a mapper and casts its result; any other kind treats the input as a
        // Boolean flash-required flag.
        return switch (kind) {
            case 12 -> (futures.AsyncResult) ((functions.Mapper) target).invoke(input);
            default -> {
                Boolean flashRequired = (Boolean) input;
                control.FlashPipeline pipeline = (control.FlashPipeline) target;
                futures.AsyncResult result;
                // Boolean.TRUE.equals treats a null input as false, so null yields the immediate
                // null future rather than a NullPointerException.
                if (Boolean.TRUE.equals(flashRequired)) {
                    long timeoutNanos = pipeline.timeoutNanos;
                    components.ConditionCheck check = new components.ConditionCheck(8);
                    // Conversion truncates; for example, 1_500_000_000 ns becomes 1500 ms and
                    // 999_999 ns becomes 0 ms.
                    long millis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos);
                    control.ResultListener listener = new control.ResultListener(check);
                    control.CaptureControl captureControl = pipeline.control;
                    // The listener is registered before its future gets the follow-up task, so
                    // results arriving in between still reach it.
                    captureControl.addCaptureResultListener(listener);
                    control.ControlTask removeTask = new control.ControlTask(3, captureControl, listener);
                    concurrent.AdapterFuture future = listener.future;
                    // A ControlTask of kind 3, built from the control and the listener, runs on
                    // the control's executor once the listener's future finishes, whatever the
                    // outcome.
                    future.delegate.addListener(captureControl.executor, removeTask);
                    // The listener's future is wrapped in a TimeoutResolver driven by the
                    // pipeline's scheduler with the millisecond timeout, then adapted back to an
                    // AsyncResult.
                    result = FutureAdapters.toFuture(new camera.futures.TimeoutResolver(future, pipeline.scheduler, millis, 1));
                } else {
                    result = camera.futures.ImmediateFuture.NULL_FUTURE;
                }
                yield result;
            }
        };
    }

    @Override
    public sqlite.OpenHelper createOpenHelper(sqlite.OpenHelperConfig configuration) {
        // Ignores kind: target must be a Context. The name check runs before any helper is built,
        // so an empty or null name throws IllegalArgumentException here.
        Context context = (Context) target;
        common.OpenHelperCallback callback = configuration.callback;
        String name = configuration.name;
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new storage.FrameworkOpenHelper(context, name, callback, true, true);
    }

    @Override
    public Object executeDatabaseTask() {
        // Each case opens its own transaction, and endTransaction in the finally blocks commits
        // only if setTransactionSuccessful was reached, otherwise rolling back.
        switch (this.kind) {
            case 13: {
                transport.persistence.EventStore store = (transport.persistence.EventStore) target;
                // The builder starts with an empty source list and empty namespace; the cursor
                // task is given it together with the map to fill while reading rows.
                model.MetricsBuilder builder = new model.MetricsBuilder();
                builder.timeWindow = null;
                builder.sourceMetrics = new ArrayList<>();
                builder.globalMetrics = null;
                builder.namespace = "";
                HashMap droppedBySource = new HashMap<>();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    // tryWithCursor runs a CursorTask of kind 8 over every dropped-event row; its
                    // result is returned as the loaded metrics.
                    metrics.ClientMetrics loaded = (metrics.ClientMetrics) transport.persistence.EventStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new support.CursorTask(store, droppedBySource, builder, 8));
                    database.setTransactionSuccessful();
                    return loaded;
                } finally {
                    database.endTransaction();
                }
            }
            case 14: {
                transport.persistence.EventStore store = (transport.persistence.EventStore) target;
                // With a clock time of 10_000 and a clean-up age of 3_000, the cutoff is 7_000,
                // selecting events with timestamp_ms below 7_000.
                long cutoff = store.clock.getTime() - store.config.eventCleanUpAge;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Dropped counts are recorded per transport name before the delete, using the
                    // same argument, so within one transaction the counted rows are the rows
                    // deleted.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (cursor.moveToNext()) {
                            store.recordDroppedEvents(cursor.getInt(0), transport.metrics.DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                        }
                    } finally {
                        cursor.close();
                    }
                    int deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                    // Returns the deleted row count, boxed as an Integer.
                    return deleted;
                } finally {
                    database.endTransaction();
                }
            }
            case 15: {
                // Uses the uploader's metrics store rather than target itself.
                transport.persistence.EventStore store = ((transport.scheduling.EventUploader) target).metricsStore;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    // Clearing the dropped counts and stamping the upload time share one
                    // transaction, so either both happen or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }
            default: {
                scheduling.WorkInitializer initializer = (scheduling.WorkInitializer) target;
                // The store query of kind 25 runs inside a transaction; each delivery context it
                // yields is scheduled with attempt 1 and false.
                for (transport.runtime.DeliveryContext transportTarget : (Iterable<transport.runtime.DeliveryContext>) initializer.store.inTransaction(new platform.StoreQuery(25))) {
                    initializer.scheduler.schedule(transportTarget, 1, false);
                }
                break;
            }
        }
        // Kinds 15 and default reach here and return null; kinds 13 and 14 return from inside
        // their transactions.
        return null;
    }

    @Override
    public Object create(components.InstanceContainer container) {
        // Kind 19 returns target itself as the instance. Other kinds build a HeartbeatTracker,
        // need a ScopedContainer, and use target as the QualifiedKey of the executor.
        if (this.kind != 19) {
            components.internal.ScopedContainer handler = (components.internal.ScopedContainer) container;
            return new heartbeat.HeartbeatTracker((Context) handler.get(Context.class), ((appcore.AppInstance) handler.get(appcore.AppInstance.class)).getPersistenceKey(), handler.setOf(components.QualifiedKey.of(heartbeat.HeartbeatConsumer.class)), handler.getProvider(platform.UserAgentSource.class), (Executor) handler.getQualified((components.QualifiedKey) this.target));
        }
        return this.target;
    }

    @Override
    public void onChanged(Object value) {
        ((control.ValueSink) this.target).update(value);
    }

    /**
     * Kind 0 delegates to another dispatcher held in target, so calls can chain until one with
     * another kind streams the frame.
     */
    public void processImage(CameraFrame frame) {
        switch (kind) {
            case 0 -> ((MultiDispatcher) target).processImage(frame);
            default -> {
                plugin.ImageStreamer streamer = (plugin.ImageStreamer) target;
                // Without an event sink the frame is neither sent nor released here, and
                // lastFrameTime is not updated.
                if (streamer.eventSink != null) {
                    int ordinal = streamer.outputFormat.ordinal();
                    Executor executor = streamer.executor;
                    // The output format's ordinal picks the payload: 0 is JPEG, 1 is planes with
                    // crop rect, 2 is NV21 with planes and crop rect, 3 is planes only, and any
                    // other value throws.
                    if (ordinal == 0) {
                        Rect rect = new Rect(0, 0, frame.width, frame.height);
                        // The JPEG covers the full frame, e.g. 0,0 to 640,480 for a 640×480 frame,
                        // at quality 80 with the frame's rotation in degrees.
                        byte[] jpeg = ImageConverter.toJpeg(frame, rect, 80, frame.info.getRotationDegrees());
                        LinkedHashMap metadata = streamer.imageMetadata(frame);
                        metadata.put("jpegImage", jpeg);
                        metadata.put("cropRect", plugin.ImageStreamer.cropRectOf(frame));
                        // The SendTask's last argument matches the chosen ordinal, so the sender
                        // can tell which payload shape it carries.
                        executor.execute(new plugin.SendTask(streamer, metadata, 0));
                    } else if (ordinal != 1) {
                        if (ordinal == 2) {
                            byte[] nv21 = ImageConverter.toNv21(frame);
                            ArrayList planes = plugin.ImageStreamer.planesOf(frame);
                            LinkedHashMap metadata = streamer.imageMetadata(frame);
                            metadata.put("nv21Image", nv21);
                            metadata.put("planes", planes);
                            metadata.put("cropRect", plugin.ImageStreamer.cropRectOf(frame));
                            executor.execute(new plugin.SendTask(streamer, metadata, 2));
                        } else {
                            if (ordinal != 3) {
                                throw new errors.UnmatchedBranchException();
                            }
                            ArrayList planes = plugin.ImageStreamer.planesOf(frame);
                            LinkedHashMap metadata = streamer.imageMetadata(frame);
                            metadata.put("planes", planes);
                            executor.execute(new plugin.SendTask(streamer, metadata, 3));
                        }
                    } else {
                        ArrayList planes = plugin.ImageStreamer.planesOf(frame);
                        LinkedHashMap metadata = streamer.imageMetadata(frame);
                        metadata.put("planes", planes);
                        metadata.put("cropRect", plugin.ImageStreamer.cropRectOf(frame));
                        executor.execute(new plugin.SendTask(streamer, metadata, 1));
                    }
                    // The release job is launched on the IO scope only after the send is queued,
                    // so building the payload above happens before it is started.
                    coroutines.Launcher.launch(coroutines.Launcher.scopeOf(coroutines.DispatcherSet.IO), null, new plugin.ReleaseJob(streamer, frame, null), 3);
                    // Wall-clock time, not uptime, is recorded for the last streamed frame.
                    streamer.lastFrameTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Ignores kind: target must be the backend and input the request. Redirects, non-200 codes and
     * local failures come back as response codes rather than exceptions.
     */
    public support.HttpResponse sendRequest(Object input) throws IOException {
        backend.HttpRequest request = (backend.HttpRequest) input;
        backend.CctBackend cctBackend = (backend.CctBackend) this.target;
        URL url = request.url;
        String tag = TransportLog.getTag("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(cctBackend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed automatically; 301, 302 and 307 are returned below with the
        // Location header as the new URL.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            OutputStream outputStream = connection.getOutputStream();
            try {
                GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                try {
                    storage.EncoderWrapper encoderWrapper = cctBackend.encoder;
                    protocol.BatchedRequest payload = request.payload;
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
                    json.EncoderConfig config = (json.EncoderConfig) encoderWrapper.config;
                    json.JsonEncoderContext encoderContext = new json.JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
                    // The payload is JSON-encoded through a buffered writer into the gzip stream,
                    // and the writer is flushed so buffered text reaches the compressor before it
                    // is closed.
                    encoderContext.write(payload);
                    encoderContext.finish();
                    encoderContext.writer.flush();
                } catch (Throwable writeError) {
                    try {
                        gzipStream.close();
                    } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                    throw writeError;
                }
                gzipStream.close();
            } catch (Throwable streamError) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        streamError.addSuppressed(closeError);
                    }
                }
                throw streamError;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new support.HttpResponse(500, null, 0L);
        } catch (encoders.EncodingFailure | IOException e) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new support.HttpResponse(400, null, 0L);
        }
        int responseCode = connection.getResponseCode();
        String statusTag = TransportLog.getTag("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new support.HttpResponse(responseCode, new URL(connection.getHeaderField("Location")), 0L);
        }
        // Any other non-200 code returns with no URL and a next-request time of 0.
        if (responseCode != 200) {
            return new support.HttpResponse(responseCode, null, 0L);
        }
        InputStream inputStream = connection.getInputStream();
        support.HttpResponse response;
        try {
            // The body is decompressed only when the response declares gzip content encoding.
            InputStream bodyStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
            try {
                // Only the parsed nextRequestMillis is kept from the body.
                response = new support.HttpResponse(responseCode, null, protocol.LogResponse.parse(new BufferedReader(new InputStreamReader(bodyStream))).nextRequestMillis);
            } catch (Throwable readError) {
                if (bodyStream != null) {
                    try {
                        bodyStream.close();
                    } catch (Throwable closeError) {
                        readError.addSuppressed(closeError);
                    }
                }
                throw readError;
            }
            if (bodyStream != null) {
                bodyStream.close();
            }
        } catch (Throwable streamError) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable closeError) {
                    streamError.addSuppressed(closeError);
                }
            }
            throw streamError;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return response;
    }

    @Override
    public void onComplete(tasks.PendingTask task) {
        // Ignores kind: the callback runs once per completion, with the result on success or null
        // on failure, logging the exception only when one is present.
        plugin.LocationCallback callback = (plugin.LocationCallback) target;
        if (task.isSuccessful()) {
            callback.invoke(task.getResult());
            return;
        }
        if (task.getException() != null) {
            Log.e("B2.h0", "Error finding location", task.getException());
        }
        callback.invoke(null);
    }

    @Override
    public void onFailure(Exception exception) {
        ((MethodChannel.Result) this.target).error("TextRecognizerError", exception.toString(), null);
    }

    @Override
    public void onFrameworkResponse(boolean isEventHandled) {
        ((KeyboardManager.Responder.OnKeyEventHandledCallback) this.target).onKeyEventHandled(isEventHandled);
    }

    // Kind 28 submits the still capture through the builder in process().
    public MultiDispatcher(control.FlashPipeline pipeline, support.CaptureBuilder builder) {
        this.kind = 28;
        this.target = builder;
    }
}
