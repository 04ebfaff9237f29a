/*
 * Mapper that ignores its input and returns the runtime's initialization future, which
 * CameraRuntime builds once and then reuses.
 */
package camera.provider;

import app.core.CameraRuntime;

import functions.Mapper;

public final class ProviderCallbacks implements Mapper {
    public final Object target;

    public ProviderCallbacks(int kind, Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object input) {
        return ((CameraRuntime) target).getInitializeFuture();
    }
}
