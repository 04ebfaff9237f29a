package app.core;

/** A focus and metering request. */
public final class MeteringAction {
}
