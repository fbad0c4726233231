/*
 * Gives an object a name and lets a statement binder be attached.
 */
package database;

import app.database.StatementBinder;

public interface NamedCallback {
    String getName();
    void setCallback(final StatementBinder binder);
}
