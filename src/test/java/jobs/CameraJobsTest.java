/*
 * Robolectric tests for camera futures and capture callbacks, each turned into an AsyncResult by
 * toFuture or returned straight from apply. Work runs on a direct executor except flash control,
 * which posts to a MainThreadExecutor, so its results complete only after the main looper is
 * idled. The shared CaptureControl's focus, flash, listener and session-update state is inspected
 * after each step, and failure() unwraps errors from ExecutionException.
 */
package jobs;

import static android.hardware.camera2.CaptureResult.CONTROL_AE_STATE;
import static camera.util.FutureAdapters.toFuture;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.graphics.*;
import android.hardware.camera2.TotalCaptureResult;
import app.core.*;
import camera.camera2.*;
import camera.capture.CameraCallbacks;
import camera.config.*;
import camera.executor.MainThreadExecutor;
import camera.futures.ImmediateFuture;
import camera.imagecapture.CaptureState;
import camera.lifecycle.CameraProviderImpl;
import camera.pipeline.*;
import camera.target.ZoomValue;
import concurrent.AdapterFuture;
import concurrent.Completer;
import control.*;
import futures.AsyncResult;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import support.Builder;
import support.CaptureBuilder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraJobsTest {
    Context app = RuntimeEnvironment.getApplication();
    Executor direct = Runnable::run;
    MainThreadExecutor main = new MainThreadExecutor();
    /**
     * Focus control runs directly while flash control runs on the main thread, which is why flash
     * futures need idleMainLooper.
     */
    CaptureControl control = new CaptureControl(direct, new FocusMeteringControl(direct), new FlashControl(main));

    /**
     * Builds a capture result whose only key is CONTROL_AE_STATE.
     */
    static TotalCaptureResult result(int aeState) {
        return TotalCaptureResultBuilder.newBuilder().set(CONTROL_AE_STATE, aeState).build();
    }

    /**
     * Asserts that the future fails and returns the underlying cause rather than the
     * ExecutionException wrapper.
     */
    static Throwable failure(AsyncResult future) {
        return assertThrows(ExecutionException.class, future::get).getCause();
    }

    @Test
    public void initializesRuntimeAndProvider() throws Exception {
        CameraRuntime runtime = new CameraRuntime(direct, app);
        // Initialization with a real context completes with null and stores that context on the
        // runtime.
        assertNull(toFuture(new CameraCallbacks(10, new CameraProviderImpl(), runtime)).get());
        assertSame(app, runtime.appContext);
        // A runtime without a context makes the same initialization fail.
        failure(toFuture(new CameraCallbacks(10, new CameraProviderImpl(), new CameraRuntime(direct, null))));
    }

    @Test
    public void handsOutCompleters() throws Exception {
        AtomicReference<Completer> reference = new AtomicReference<>();
        // The callback publishes its completer through the AtomicReference; completing it by hand
        // resolves the future.
        AsyncResult surface = toFuture(new CameraCallbacks(4, new SurfaceRequestInfo(false), reference));
        reference.get().complete("surface");
        assertEquals("surface", surface.get());
        assertEquals("fetched", toFuture(new MultiDispatcher(3, (model.Fetcher) () -> "fetched")).get());
        // A fetcher that throws turns into a failed future.
        failure(toFuture(new MultiDispatcher(3, (model.Fetcher) () -> { throw new Exception("no"); })));
        surface.SettableFutureHolder holder = new surface.SettableFutureHolder();
        AsyncResult settable = toFuture(new MultiDispatcher(7, holder));
        holder.set("v");
        assertEquals("v", settable.get());
        surface.SurfaceOutput output = new surface.SurfaceOutput();
        // The future completes when the output is closed; no value is checked.
        AsyncResult closed = toFuture(new MultiDispatcher(8, output));
        output.close();
        assertTrue(closed.isDone());
    }

    @Test
    public void completesStreamUpdateOnItsTagOrRemovesOnCancel() {
        SessionBuilder builder = new SessionBuilder();
        AsyncResult update = toFuture(new CameraCallbacks(11, null, builder));
        // With the stream-update tag removed, a completed capture must leave the future pending.
        Object tag = builder.captureBuilder.tagBundle.tags.remove("androidx.camera.video.VideoCapture.streamUpdate");
        builder.captureBuilder.onCaptureCompleted(null);
        assertFalse(update.isDone());
        builder.captureBuilder.tagBundle.tags.put("androidx.camera.video.VideoCapture.streamUpdate", tag);
        builder.captureBuilder.onCaptureCompleted(null);
        // Once the tagged capture completes, the future resolves and its callback is unregistered.
        assertTrue(update.isDone() && builder.captureBuilder.callbacks.isEmpty());
        // Cancelling a fresh update future removes its callback as well.
        toFuture(new CameraCallbacks(11, null, builder)).cancel(true);
        assertTrue(builder.captureBuilder.callbacks.isEmpty());
    }

    @Test
    public void controlsApplyThenComplete() throws Exception {
        AsyncResult flash = toFuture(new CameraCallbacks(16, control.flashControl, new AtomicReference<>("screen")));
        // Flash work is posted to the main looper; without idling it the future stays pending.
        idleMainLooper();
        assertTrue(flash.isDone());
        assertEquals("screen", control.flashControl.screenFlash);
        MeteringAction action = new MeteringAction();
        assertTrue(toFuture(new CameraCallbacks(18, control.focusControl, action)).isDone());
        assertSame(action, control.focusControl.action);
        ZoomControl zoom = new ZoomControl(direct);
        ZoomValue value = new ZoomValue(0.5f);
        assertTrue(toFuture(new CameraCallbacks(0, zoom, value)).isDone());
        assertSame(value, zoom.zoom);
        audio.AudioSource audio = new audio.AudioSource(direct);
        // The audio source is released as part of completing.
        assertTrue(toFuture(new MultiDispatcher(17, audio)).isDone() && audio.released);
        assertTrue(toFuture(new MultiDispatcher(23, control)).isDone());
        assertEquals(1, control.sessionConfigUpdates);
        PreCaptureStep step = new PreCaptureStep(control);
        // The pre-capture step marks its result as AE-triggered and records the trigger on focus
        // control.
        assertTrue(toFuture(new MultiDispatcher(26, step)).isDone() && step.result.aeTriggered && control.focusControl.aePrecaptureTriggered);
        assertNull(toFuture(new MultiDispatcher(27, new PostCaptureStep(control))).get());
        // Post-capture completes with null and raises the flash control's post-capture counter to
        // 1.
        assertEquals(1, control.flashControl.postCaptureCount);
    }

    @Test
    public void stillCaptureCompletesWithItsResultOrFails() throws Exception {
        // 1_500_000_000 nanoseconds is 1500 ms, the timeout the exposure-wait test steps through.
        FlashPipeline pipeline = new FlashPipeline(1_500_000_000L, control, main);
        CaptureBuilder builder = new CaptureBuilder();
        AsyncResult capture = toFuture(new MultiDispatcher(pipeline, builder));
        // Submitting the still capture registers exactly one callback on the builder.
        assertEquals(1, builder.callbacks.size());
        TotalCaptureResult result = result(2);
        builder.onCaptureCompleted(result);
        assertSame(result, capture.get());
        CaptureBuilder failing = new CaptureBuilder();
        AsyncResult failed = toFuture(new MultiDispatcher(pipeline, failing));
        // A failed capture fails the future instead of completing it.
        failing.onCaptureFailed(1);
        failure(failed);
    }

    @Test
    public void waitsForSettledExposureOnlyWhenFlashIsRequired() throws Exception {
        MultiDispatcher wait = new MultiDispatcher(0, new FlashPipeline(1_500_000_000L, control, main));
        // A false or null flag returns the shared NULL_FUTURE at once and registers no listener.
        assertSame(ImmediateFuture.NULL_FUTURE, wait.apply(false));
        assertSame(ImmediateFuture.NULL_FUTURE, wait.apply(null));
        assertTrue(control.listeners.isEmpty());
        AsyncResult settled = wait.apply(true);
        // AE state 1 does not settle the wait; state 2 does, and the future yields that very
        // result.
        control.onCaptureResult(result(1));
        assertFalse(settled.isDone());
        TotalCaptureResult converged = result(2);
        control.onCaptureResult(converged);
        assertSame(converged, settled.get());
        // The listener is removed once the wait settles.
        assertTrue(control.listeners.isEmpty());
        AsyncResult timedOut = wait.apply(true);
        // At 1499 ms nothing has fired; one more millisecond reaches 1500 ms, the wait resolves to
        // null and its listener is removed again.
        idleMainLooper(1499, TimeUnit.MILLISECONDS);
        assertFalse(timedOut.isDone());
        idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertNull(timedOut.get());
        assertTrue(control.listeners.isEmpty());
        AsyncResult mapped = new AsyncResult();
        // A mapper's returned future is passed through as the same instance.
        assertSame(mapped, new MultiDispatcher(12, (functions.Mapper) input -> mapped).apply(true));
    }

    @Test
    public void flashTimeoutGivesSourceResultOrNull() throws Exception {
        // A source that completes at once yields its value through the flash timeout.
        AdapterFuture source = toFuture((concurrent.CompleterResolver) completer -> completer.complete("lit"));
        assertEquals("lit", new CameraCallbacks(17, control.flashControl, source).apply(null).get());
        // This resolver never calls complete, so only the timeout can finish the future.
        AdapterFuture never = toFuture((concurrent.CompleterResolver) completer -> "never");
        AsyncResult timedOut = new CameraCallbacks(17, control.flashControl, never).apply(null);
        idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(timedOut.get());
        // After three idle seconds the timeout yields null and cancels the still-pending source.
        assertTrue(never.isCancelled());
    }

    @Test
    public void takesPictureAtConfiguredQualityAndRotation() throws Exception {
        GlRenderer renderer = new GlRenderer();
        // A 4x2 solid red frame makes orientation and colour easy to check after encoding.
        renderer.output = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        renderer.output.eraseColor(Color.RED);
        CaptureState state = new CaptureState();
        CaptureRequestHandler handler = new CaptureRequestHandler(new MultiDispatcher(0, state));
        MutableOptions options = MutableOptions.create();
        options.insertOption(CaptureConfig.ROTATION_DEGREES, 90);
        ArrayList<CaptureConfig> configs = new ArrayList<>(List.of(new CaptureConfig(options)));
        // Before a pipeline holder exists, the capture fails with this fixed message.
        Throwable notReady = failure(new CameraCallbacks(9, handler, configs).apply(null));
        assertEquals("Failed to take picture: pipeline is not ready.", notReady.getMessage());
        state.pipelineHolder = new Builder();
        state.pipelineHolder.processor = new PreviewProcessor(renderer);
        byte[] jpeg = (byte[]) new CameraCallbacks(9, handler, configs).apply(null).get();
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Rotation 90 swaps the sides: the 4x2 frame decodes as 2 wide by 4 high.
        assertEquals(2, picture.getWidth());
        assertEquals(4, picture.getHeight());
        // JPEG is lossy, so red is checked to within 8 of 255.
        assertEquals(255, Color.red(picture.getPixel(1, 1)), 8);
    }

    @Test
    public void closesSessionAndChecksSurfaces() throws Exception {
        CaptureSessionController controller = new CaptureSessionController();
        CloseHandle handle = new CloseHandle();
        // Closing completes at once, closes both the controller and the handle, and releases the
        // controller.
        assertTrue(new CameraCallbacks(15, controller, handle).apply(null).isDone());
        assertTrue(controller.closed && handle.closed && controller.released);
        SyncCaptureSession session = new SyncCaptureSession();
        DeferredSurface closed = new DeferredSurface();
        ArrayList<DeferredSurface> deferred = new ArrayList<>(List.of(new DeferredSurface(), closed));
        List<Object> surfaces = Arrays.asList("a", "b");
        // Two deferred surfaces and two non-null entries pass, and the same list instance comes
        // back.
        assertSame(surfaces, new CameraCallbacks(0, session, deferred).apply(surfaces).get());
        // An empty list fails with IllegalArgumentException.
        assertTrue(failure(new CameraCallbacks(0, session, deferred).apply(List.of())) instanceof IllegalArgumentException);
        // A null at index 1 fails with SurfaceClosedException naming the deferred surface at that
        // same index, here the second one.
        SurfaceClosedException error = (SurfaceClosedException) failure(new CameraCallbacks(0, session, deferred).apply(Arrays.asList("a", null)));
        assertSame(closed, error.surface);
    }
}
