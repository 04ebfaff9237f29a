package transport.persistence;

/** Work done on the database, an SQLiteDatabase, inside one transaction. */
public interface DatabaseFunction {
    Object applyTransaction(Object database);
}
