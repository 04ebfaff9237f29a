/*
 * Resolver that encodes the renderer's current output bitmap as a JPEG at the given quality and
 * rotation, then completes the completer with the bytes before it returns.
 */
package camera.pipeline;

import common.ImageConverter;

import concurrent.Completer;
import concurrent.CompleterResolver;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class CaptureResolver implements CompleterResolver {
    public final PreviewProcessor processor;
    public final int quality;
    public final int rotation;

    public CaptureResolver(PreviewProcessor processor, int quality, int rotation) {
        this.processor = processor;
        this.quality = quality;
        this.rotation = rotation;
    }

    @Override
    public Object attachCompleter(Completer completer) {
        Bitmap output = processor.renderer.output;
        // The crop spans the whole bitmap, so only rotation and quality change the picture.
        completer.complete(ImageConverter.toJpeg(output, new Rect(0, 0, output.getWidth(), output.getHeight()), quality, rotation));
        return "takePicture";
    }
}
