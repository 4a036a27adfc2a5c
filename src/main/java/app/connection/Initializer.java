/*
 * Holds one shared ConnectionManager as an implicitly static final constant.
 */
package app.connection;

public interface Initializer {
    ConnectionManager manager = new ConnectionManager();
}
