package camera.provider;

import app.core.CameraRuntime;

import functions.Mapper;

/** Kind 2: maps any input to the runtime's init future. */
public final class ProviderCallbacks implements Mapper {
    public final int kind;
    public final Object target;

    public ProviderCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object input) {
        return ((CameraRuntime) target).getInitializeFuture();
    }
}
