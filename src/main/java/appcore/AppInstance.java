/*
 * Names an app instance; its persistence key joins the name and app id with a plus, e.g.
 * "main+42".
 */
package appcore;

public final class AppInstance {
    private final String name;
    private final String appId;

    public AppInstance(String name, String appId) {
        this.name = name;
        this.appId = appId;
    }

    public String getPersistenceKey() {
        return name + "+" + appId;
    }
}
