/*
 * Two input formats a renderer can take: the default one or YUV.
 */
package camera.format;

public enum InputFormat {
    DEFAULT,
    YUV
}
