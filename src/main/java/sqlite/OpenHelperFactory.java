/*
 * Makes an open helper from a name-and-callback configuration.
 */
package sqlite;

public interface OpenHelperFactory {
    OpenHelper createOpenHelper(OpenHelperConfig configuration);
}
