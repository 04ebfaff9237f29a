/*
 * Fills a map with the fields that recognized text elements share: text, bounding box, corner
 * points, language, confidence and angle.
 */
package textrecognition;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Map;

public final class TextRecognizerHandler {
    private TextRecognizerHandler() {
    }

    public static void putCommonFields(Map map, String text, Rect box, Point[] corners, String language, Float confidence, Float angle) {
        map.put("text", text);
        // A null box, confidence or angle leaves that key out, but language is put even when it is
        // null.
        if (box != null) {
            map.put("rect", Map.of("left", box.left, "top", box.top, "right", box.right, "bottom", box.bottom));
        }
        // points is always put; null corners give an empty list.
        ArrayList<Object> points = new ArrayList<>();
        if (corners != null) {
            for (Point corner : corners) {
                points.add(Map.of("x", corner.x, "y", corner.y));
            }
        }
        map.put("points", points);
        map.put("recognizedLanguage", language);
        if (confidence != null) {
            map.put("confidence", confidence);
        }
        if (angle != null) {
            map.put("angle", angle);
        }
    }
}
