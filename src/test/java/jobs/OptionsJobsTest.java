/*
 * Robolectric tests that pin down the camera option classes through their visible effects. A
 * Camera2Config is expected to stamp its target class and a generated name into the options it
 * wraps, and to reject options already bound to another class. It should also freeze
 * capture-request values when built. CameraCallbacks should forward the options object it was
 * given. Setting an output format should reconfigure the GL renderer only when the input format
 * really changes. Each test builds its own objects, so no state carries between them.
 */
package jobs;

import static camera.target.TargetOptions.*;
import static org.junit.Assert.*;

import android.hardware.camera2.CaptureRequest;
import app.core.*;
import camera.capture.*;
import camera.config.*;
import camera.format.InputFormat;
import camera.pipeline.*;
import camera.processing.ProcessingOptions;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsJobsTest {
    @Test
    public void camera2ConfigOwnsItsTargetAndSnapshotsItsOptions() {
        MutableOptions options = MutableOptions.create();
        Camera2Config config = new Camera2Config(options);
        assertEquals(CameraRuntime.class, options.retrieveOption(TARGET_CLASS));
        String name = (String) options.retrieveOption(TARGET_NAME);
        // The name is the canonical class name, a dash and a generated suffix, so only the prefix
        // can be checked.
        assertTrue(name.startsWith(CameraRuntime.class.getCanonicalName() + "-"));
        // A second config over the same options must keep the first name, not write a new one.
        new Camera2Config(options);
        assertEquals(name, options.retrieveOption(TARGET_NAME));
        MutableOptions other = MutableOptions.create();
        // Options already bound to String must be refused, and the test expects reading the name
        // afterwards to throw, meaning none was written.
        other.insertOption(TARGET_CLASS, String.class);
        assertThrows(IllegalArgumentException.class, () -> new Camera2Config(other));
        assertThrows(IllegalArgumentException.class, () -> other.retrieveOption(TARGET_NAME));

        config.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, 1);
        // built is taken while the value is still 1; changing it to 2 afterwards must not reach
        // this snapshot, while a later mutable build sees 2.
        OptionsBundle built = (OptionsBundle) config.buildConfig().value;
        config.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, 2);
        // The key is rebuilt by hand from the fixed prefix plus the capture request key's name, so
        // it matches the key the config is expected to store.
        ConfigOption aeMode = new ConfigOption("camera2.captureRequest.option." + CaptureRequest.CONTROL_AE_MODE.getName(), Object.class, null);
        assertEquals(1, built.retrieveOption(aeMode));
        assertEquals(2, ((OptionsBundle) config.buildMutableConfig().value).retrieveOption(aeMode));
        ConfigurableBuilder session = new ConfigurableBuilder();
        // fromSession is expected to install a CameraCallbacks as the session's callbacks.
        Camera2Config.fromSession(session);
        assertTrue(session.callbacks instanceof CameraCallbacks);
    }

    @Test
    public void forwardsCoreOrProcessingOptions() {
        List<OptionsSource> forwarded = new ArrayList<>();
        CoreOptions core = new CoreOptions();
        ProcessingOptions processing = new ProcessingOptions();
        // With first argument 3 the core options must be forwarded, and with 1 the processing
        // options; the list records both in call order.
        new CameraCallbacks(3, core, (OptionsListener) forwarded::add).forward(null);
        new CameraCallbacks(1, processing, (OptionsListener) forwarded::add).forward(null);
        assertEquals(List.of(core, processing), forwarded);
    }

    @Test
    public void reconfiguresRendererOnlyWhenInputFormatChanges() {
        GlRenderer renderer = new GlRenderer();
        PreviewProcessor processor = new PreviewProcessor(renderer);
        CameraCallbacks yuvAllowed = new CameraCallbacks(0, processor, new SurfaceRequestInfo(true));
        // Before the renderer is initialized and bound to a GL thread, configuring must throw.
        assertThrows(IllegalStateException.class, () -> yuvAllowed.configureOutputFormat(new SurfaceInfo(true)));
        // Marking the renderer ready on the current thread lets the next calls pass its checks.
        renderer.outputConfig = "output";
        renderer.glThread = Thread.currentThread();
        renderer.initialized.set(true);
        yuvAllowed.configureOutputFormat(new SurfaceInfo(true));
        // Repeating the same YUV surface must not reconfigure, so the count stays at 1.
        yuvAllowed.configureOutputFormat(new SurfaceInfo(true));
        assertEquals(InputFormat.YUV, renderer.inputFormat);
        assertEquals(1, renderer.configureCount);
        // Switching YUV to DEFAULT is a real change, raising the count to 2.
        yuvAllowed.configureOutputFormat(new SurfaceInfo(false));
        assertEquals(InputFormat.DEFAULT, renderer.inputFormat);
        // A request that does not allow YUV yields DEFAULT even for a YUV surface; DEFAULT is
        // already set, so the count stays 2.
        new CameraCallbacks(0, processor, new SurfaceRequestInfo(false)).configureOutputFormat(new SurfaceInfo(true));
        assertEquals(InputFormat.DEFAULT, renderer.inputFormat);
        assertEquals(2, renderer.configureCount);
        // The output config passes through each reconfigure unchanged.
        assertEquals("output", renderer.outputConfig);
        // Binding another GL thread makes configuring throw again.
        renderer.glThread = new Thread();
        assertThrows(IllegalStateException.class, () -> yuvAllowed.configureOutputFormat(new SurfaceInfo(true)));
    }
}
