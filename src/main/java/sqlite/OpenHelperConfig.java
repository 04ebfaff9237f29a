/*
 * Pairs a database name with the callback that FrameworkOpenHelper runs when a database is
 * created.
 */
package sqlite;

import common.OpenHelperCallback;

public final class OpenHelperConfig {
    public final String name;
    public final OpenHelperCallback callback;

    public OpenHelperConfig(String name, OpenHelperCallback callback) {
        this.name = name;
        this.callback = callback;
    }
}
