/*
 * Runs one of three jobs, picked by kind, and returns a delay in the form Task.runOnce describes:
 * nanoseconds until the next run, or -1. Kind 0 cleans a Cleanable once. Kind 1 makes one eviction
 * pass over a ConnectionPool: it sorts connections into in-use and idle while holding each
 * connection's lock. It then evicts the longest-idle connection when that one has reached the
 * keep-alive or more than five are idle; otherwise it returns the time until the earliest possible
 * eviction. Any other kind writes one frame through an Http2Connection and closes the connection
 * with an error if the write fails.
 */
package app.net.pool;

import app.net.connection.Connection;
import app.net.connection.ConnectionPool;
import app.net.http2.Http2Connection;
import app.support.Cleanable;
import app.threads.SocketUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class CleanupTask extends Task {
    /**
     * Chooses the branch in runOnce and so the type that target is cast to.
     */
    public final int kind;
    public final Object target;

    public CleanupTask(String name, Object target, int kind) {
    	super(name, true);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final long runOnce() {
        long t;
    	switch (this.kind) {
    	case 0:
    		Cleanable cleable = (Cleanable) this.target; 
    		cleable.clean();
    		t = -1;
    		break;
        case 1:
        	ConnectionPool pool = (ConnectionPool) this.target;
            long nowNanos = System.nanoTime();

            // Find either a connection to evict, or the time that the next eviction is due.
            Connection longestIdleConnection = null;
            // Starts at MIN_VALUE so the first idle connection found always becomes the candidate.
            long longestIdleDurationNs = Long.MIN_VALUE;

            // Find the longest idle connection.
            Iterator<Connection> iterator = ((ConcurrentLinkedQueue<Connection>) pool.connections).iterator();
            int inUseConnectionCount = 0;
            int idleConnectionCount = 0;

            while (iterator.hasNext()) {
                Connection connection = iterator.next();

                synchronized (connection) {
                    // A positive allocation count marks the connection as in use, which keeps it
                    // out of the eviction race.
                    if (pool.allocationCount(connection, nowNanos) > 0) {
                        ++inUseConnectionCount;
                    } else {
                        ++idleConnectionCount;
                        long idleDurationNs = nowNanos - connection.idleAtNanos;
                        if (idleDurationNs > longestIdleDurationNs) {
                            longestIdleDurationNs = idleDurationNs;
                            longestIdleConnection = connection;
                        }
                    }
                }
            }

            long keepAliveNs = pool.keepAliveNanos;
            long durationUntilEvaluateNs;
            // Example: keep-alive 300s, longest idle 100s, six idle connections; the count exceeds
            // five, so the longest idle connection is evicted anyway.
            if (longestIdleDurationNs >= keepAliveNs || idleConnectionCount > 5) {
                boolean closed;
                synchronized (longestIdleConnection) {
                    // Re-checked under the lock because the connection may have been allocated or
                    // released since the scan; if idleAtNanos moved, the sum no longer equals
                    // nowNanos.
                    if (!longestIdleConnection.allocations.isEmpty()) {
                        closed = false;
                    } else if (longestIdleConnection.idleAtNanos + longestIdleDurationNs != nowNanos) {
                        closed = false;
                    } else {
                        // No new streams may start, and the connection leaves the pool while the
                        // lock is still held.
                        longestIdleConnection.noNewStreams = true;
                        pool.connections.remove(longestIdleConnection);
                        closed = true;
                    }
                }

                // The connection changed meanwhile: check again right away
                if (!closed) {
                    return 0L;
                }

                Socket socket = longestIdleConnection.socket;

                // The socket is closed only after the lock is released.
                SocketUtil.closeQuietly(socket);
                // With the pool empty, any pending cleanup runs are cancelled.
                if (pool.connections.isEmpty()) {
                    pool.cleanupQueue.cancelAll();
                }
                // 0 asks for an immediate rerun so further connections can be evicted.
                return 0L;
            } else if (idleConnectionCount > 0) {
                // Example: keep-alive 300s and longest idle 100s give 200s, when that connection
                // would expire.
                durationUntilEvaluateNs = keepAliveNs - longestIdleDurationNs;
                return durationUntilEvaluateNs;
            } else if (inUseConnectionCount > 0) {
                // With only busy connections, none can expire sooner than one full keep-alive.
                durationUntilEvaluateNs = keepAliveNs;
                return durationUntilEvaluateNs;
            } else {
                // No connections at all: -1 stops rescheduling.
                durationUntilEvaluateNs = -1L;
                return durationUntilEvaluateNs;
            }
        
        
        // Reached for every kind other than 0 and 1, since case 1 always returns.
        default:
        	Http2Connection connection = (Http2Connection) this.target;
            try {
            	connection.writer.sendFrame(2, 0, false);
            }
            catch (IOException e) {
            	// A failed write closes the connection and passes the exception along.
            	connection.closeWithError(2, 2, e);
            }
            t = -1L;
    	}
    	return t;
    }

    /**
     * Shortcut for the pool-eviction kind.
     */
    public CleanupTask(ConnectionPool pool, String name) {
    	super(name, true);
        this.kind = 1;
        this.target = pool;
    }
}
