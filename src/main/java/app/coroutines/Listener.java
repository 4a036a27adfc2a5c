/*
 * Two-method callback: process takes a g5.c_2 value, and complete takes a progress object.
 */
package app.coroutines;

public interface Listener {
    Object process(g5.c_2 result);

    void complete(Object progress);
}
