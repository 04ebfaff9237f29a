/*
 * Pairs a fixed int kind with a value that can be replaced later.
 */
package platform;

public final class Holder {
    public final int kind;
    public Object value;

    public Holder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
