/*
 * Robolectric tests for component factories and callback adapters built through MultiDispatcher
 * and CameraCallbacks. Every factory resolves its dependencies from one ScopedContainer holding
 * the application context, an app instance, heartbeat consumers, a user-agent source and a direct
 * executor, so results can be checked by identity. Callback tests push each delivered value into
 * the shared got list and compare its final order; the text-recognition test reads nested result
 * maps back out of it.
 */
package jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import app.core.MultiDispatcher;
import camera.capture.CameraCallbacks;
import com.google.mlkit.vision.text.Text;
import components.*;
import components.internal.ScopedContainer;
import heartbeat.*;
import io.flutter.plugin.common.MethodChannel;
import java.util.*;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;
import platform.*;
import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class AppCallbacksTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Runs tasks on the calling thread, so work handed to this executor finishes before the next
     * assertion.
     */
    Executor executor = Runnable::run;
    Set<HeartbeatConsumer> consumers = Set.of(new HeartbeatConsumer() { });
    /**
     * The AppInstance strings "app" and "1" feed the tracker's persistence key "app+1" asserted
     * below.
     */
    ScopedContainer container = new ScopedContainer(Map.of(QualifiedKey.of(Context.class), app, QualifiedKey.of(appcore.AppInstance.class), new appcore.AppInstance("app", "1"),
            QualifiedKey.of(HeartbeatConsumer.class), consumers, QualifiedKey.of(UserAgentSource.class), new UserAgentSource() { }, QualifiedKey.of(Executor.class), executor));
    /**
     * Collects callback values in call order; JUnit creates a fresh test instance per method, so
     * each test starts with an empty list.
     */
    List<Object> got = new ArrayList<>();

    String version(int kind) {
        return ((LibraryVersion) new CameraCallbacks(1, "lib", new VersionExtractor(kind)).create(container)).version;
    }

    @Test
    public void createsComponents() {
        HeartbeatTracker tracker = (HeartbeatTracker) new MultiDispatcher(0, QualifiedKey.of(Executor.class)).create(container);
        // The persistence key joins the app instance's two strings with a plus: "app" and "1" give
        // "app+1".
        assertEquals(List.of(app, "app+1", consumers, executor), List.of(tracker.context, tracker.persistenceKey, tracker.consumers, tracker.executor));
        // The user-agent provider yields the very source instance held in the container.
        assertSame(container.get(UserAgentSource.class), tracker.userAgentProvider.get());
        assertEquals("target", new MultiDispatcher(19, "target").create(container));
        assertEquals("made", new CameraCallbacks(0, "section", new RegisteredComponent(c -> "made")).create(container));
        // A factory's exception propagates unchanged to the caller.
        assertThrows(IllegalStateException.class, () -> new CameraCallbacks(0, "section", new RegisteredComponent(c -> { throw new IllegalStateException(); })).create(container));
        // The trace section opened as "section" must be closed again on both the normal and the
        // throwing path.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    }

    @Test
    public void readsLibraryVersionsFromTheContext() {
        // The first two extractors report the application's target and minimum SDK levels as
        // decimal strings.
        assertEquals(String.valueOf(app.getApplicationInfo().targetSdkVersion), version(26));
        assertEquals(String.valueOf(app.getApplicationInfo().minSdkVersion), version(27));
        // Robolectric lets the test overwrite Build.VERSION.SDK_INT; at 23 the minimum-SDK
        // extractor yields an empty string.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 23);
        assertEquals("", version(27));
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 35);
        // At SDK_INT 35 with no watch feature and no installer set, the other two extractors both
        // yield empty strings.
        assertEquals(List.of("", ""), List.of(version(28), version(0)));
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        // The installer name "store/app one" comes back as "store_app_one": the slash and the
        // space each become an underscore.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "store/app one");
        assertEquals(List.of("watch", "store_app_one"), List.of(version(28), version(0)));
    }

    @Test
    public void answersTasksAndValues() {
        Intent intent = new Intent("done");
        // Even with a null argument, onComplete hands the stored intent to the processor.
        new CameraCallbacks(0, (messaging.IntentProcessor) got::add, intent).onComplete(null);
        messaging.RequestDeduplicator deduplicator = new messaging.RequestDeduplicator();
        deduplicator.pendingRequests.put("key", "pending");
        PendingTask task = new PendingTask("location", null);
        // then returns the incoming task itself and drops the "key" entry from pendingRequests.
        assertSame(task, new CameraCallbacks(0, deduplicator, "key").then(task));
        assertTrue(deduplicator.pendingRequests.isEmpty());
        new MultiDispatcher(0, (control.ValueSink) got::add).onChanged("value");
        new MultiDispatcher(0, (plugin.LocationCallback) got::add).onComplete(task);
        // A task holding only an exception reaches the callback as null, not as a thrown error.
        new MultiDispatcher(0, (plugin.LocationCallback) got::add).onComplete(new PendingTask(null, new Exception()));
        new MultiDispatcher(0, (io.flutter.embedding.android.KeyboardManager.Responder.OnKeyEventHandledCallback) got::add).onFrameworkResponse(true);
        // Arrays.asList is needed because List.of rejects the null element.
        assertEquals(Arrays.asList(intent, "value", "location", null, true), got);
    }

    @Test
    public void reportsRecognizedTextOrItsError() {
        Rect box = new Rect(1, 2, 3, 4);
        // One box and one corner point are shared by every level, so each nested map is checked
        // against the same values.
        Point[] corners = {new Point(1, 2)};
        Text.Symbol symbol = new Text.Symbol("a", box, corners, "en", 0.5f, 0f);
        Text.Line line = new Text.Line("a", box, corners, "en", 0.75f, 1f, List.of(new Text.Element("a", box, corners, "en", 0.5f, 0f, List.of(symbol))));
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) { got.add(value); }
            public void error(String code, String message, Object details) { got.add(Arrays.asList(code, message, details)); }
        };
        // The Text result becomes nested maps: blocks, then lines, elements and symbols, each
        // level a list under its plural key.
        new CameraCallbacks(0, null, result).onSuccess(new Text("a", List.of(new Text.TextBlock("a", box, corners, "en", List.of(line)))));
        new MultiDispatcher(0, result).onFailure(new Exception("bad"));
        Map<String, Object> block = ((List<Map<String, Object>>) ((Map<String, Object>) got.get(0)).get("blocks")).get(0);
        Map<String, Object> lineMap = ((List<Map<String, Object>>) block.get("lines")).get(0);
        Map<String, Object> element = ((List<Map<String, Object>>) lineMap.get("elements")).get(0);
        assertEquals(Map.of("left", 1, "top", 2, "right", 3, "bottom", 4), block.get("rect"));
        assertEquals(List.of(Map.of("x", 1, "y", 2)), block.get("points"));
        // Blocks carry no confidence entry, while lines and symbols keep theirs as floats.
        assertFalse(block.containsKey("confidence"));
        assertEquals(List.of("a", "en", 0.75f, 1f), List.of(lineMap.get("text"), lineMap.get("recognizedLanguage"), lineMap.get("confidence"), lineMap.get("angle")));
        assertEquals(0.5f, ((List<Map<String, Object>>) element.get("symbols")).get(0).get("confidence"));
        // Failures report the fixed code "TextRecognizerError", the exception's toString as
        // message and null details.
        assertEquals(Arrays.asList("TextRecognizerError", "java.lang.Exception: bad", null), got.get(1));
    }
}
