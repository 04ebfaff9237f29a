/*
 * Empty value type passed to focus and metering control as the requested action.
 */
package app.core;

public final class MeteringAction {
}
