/*
 * Builds a camera configuration held in a MutableOptions store. One constructor adopts a given
 * store, requires its target class to be CameraRuntime or unset, and fills in a unique target
 * name; the int constructor starts from MutableOptions.create(). setCaptureRequestOption adds one
 * option per capture request key, and buildConfig or buildMutableConfig wrap an OptionsBundle made
 * from the store in a Holder. fromSession creates a config and registers a CameraCallbacks on the
 * given builder that holds both the new config and that builder.
 */
package camera.capture;

import app.core.CameraRuntime;
import app.core.ConfigBuilder;

import camera.config.ConfigOption;
import camera.config.ConfigurableBuilder;
import camera.config.MutableOptions;
import camera.config.OptionsBundle;
import camera.config.ReadableConfig;

import camera.target.TargetOptions;

import platform.Holder;

import android.hardware.camera2.CaptureRequest;

import java.util.UUID;

public final class Camera2Config implements ConfigBuilder {
    public final MutableOptions config;

    /**
     * Variant 0 takes the int constructor's default branch; the registered callbacks carry the new
     * config as target and the builder as payload.
     */
    public static Camera2Config fromSession(final ConfigurableBuilder from) {
        final Camera2Config camera2Config = new Camera2Config(0);
        from.setCallbacks(new CameraCallbacks(0, camera2Config, from));
        return camera2Config;
    }

    /**
     * A lookup that throws IllegalArgumentException counts as an unset option. A preset target
     * class other than CameraRuntime is rejected before the store is written to.
     */
    public Camera2Config(final MutableOptions config) {
        this.config = config;
        Object existingClass;
        try {
            existingClass = config.retrieveOption(TargetOptions.TARGET_CLASS);
        } catch (IllegalArgumentException ex) {
            existingClass = null;
        }
        final Class clazz = (Class)existingClass;
        if (clazz != null && !clazz.equals(CameraRuntime.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + clazz);
        }
        this.config.insertOption(TargetOptions.TARGET_CLASS, CameraRuntime.class);
        Object existingName;
        try {
            existingName = this.config.retrieveOption(TargetOptions.TARGET_NAME);
        } catch (IllegalArgumentException ex) {
            existingName = null;
        }
        // Give the target a unique name when none is set.
        if (existingName == null) {
            // The name is the canonical name of CameraRuntime, a dash, then a random UUID, so
            // configs built separately get distinct default names.
            this.config.insertOption(TargetOptions.TARGET_NAME, CameraRuntime.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    @Override
    public ReadableConfig getCameraConfig() {
        throw null;
    }

    public Holder buildConfig() {
        return new Holder(2, OptionsBundle.from(this.config));
    }

    public Holder buildMutableConfig() {
        OptionsBundle options = OptionsBundle.from(this.config);
        Holder holder = new Holder(23, false);
        holder.value = options;
        return holder;
    }

    /**
     * Every variant, including the 0 passed by fromSession, ends in the same
     * MutableOptions.create() call.
     */
    public Camera2Config(int variant) {
        switch (variant) {
            case 2:
                config = MutableOptions.create();
                return;
            default:
                config = MutableOptions.create();
                return;
        }
    }

    public void setCaptureRequestOption(final CaptureRequest.Key key, final Object value) {
        // The option id is the key name under a fixed prefix, e.g. key android.control.aeMode
        // gives camera2.captureRequest.option.android.control.aeMode; the key itself is stored in
        // the option and the value type is left as Object.
        String name = "camera2.captureRequest.option." + key.getName();
        ConfigOption option = new ConfigOption(name, Object.class, key);
        this.config.insertOption(option, value);
    }
}
