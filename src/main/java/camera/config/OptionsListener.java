/*
 * Callback that receives an options source to pass it on.
 */
package camera.config;

public interface OptionsListener {
    void forward(OptionsSource source);
}
