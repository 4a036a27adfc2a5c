/*
 * Gives every NamedLock with the same name one shared ReentrantLock, held in a static map guarded
 * by LOCKS_GUARD, plus an optional u_2 built from the name.
 */
package app.lock;

import androidx.recyclerview.widget.u_2;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

import sync.LockToken;

public final class NamedLock {
    public static final LockToken LOCKS_GUARD = new LockToken(6);
    // One shared lock per name
    public static final LinkedHashMap LOCKS = new LinkedHashMap<>();
    public final ReentrantLock threadLock;
    public final u_2 processLock;

    public NamedLock(String name, boolean useProcessLock) {
        ReentrantLock reentrantLock;
        LockToken lockToken = LOCKS_GUARD;
        // The lookup and insert run under one lock, so concurrent callers with the same name get
        // the same ReentrantLock.
        synchronized (lockToken) {
            LinkedHashMap map = LOCKS;
            Object obj = map.get(name);
            if (obj == null) {
                obj = new ReentrantLock();
                map.put(name, obj);
            }
            reentrantLock = (ReentrantLock) obj;
        }
        this.threadLock = reentrantLock;
        this.processLock = useProcessLock ? new u_2(name) : null;
    }
}
