/*
 * Serializes work on a named resource in two layers: a ReentrantLock shared by every instance
 * built with the same name in this process, and optionally an exclusive lock on a "<name>.lck"
 * file in the given directory. Each lock call must be paired with unlock on the same instance.
 * unlock closes the file channel, which drops the file lock, before it releases the thread lock.
 * If the file lock cannot be taken, the thread lock stays held and unlock still works.
 */
package app.io.filelock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

// Combines a per-name thread lock with an optional lock on a ".lck" file.
public final class InterProcessLock {
    /**
     * Maps each lock name to its ReentrantLock for the whole process; it is read and written only
     * while synchronized on itself.
     */
    public static final HashMap locks = new HashMap();
    /**
     * Channel that holds the file lock while it is locked; null when no file lock is held.
     */
    public FileChannel channel;
    public final File lockFile;
    public final boolean shared;
    public final Lock threadLock;

    public InterProcessLock(File lockDirectory, String lockName, boolean shared) {
        this.shared = shared;
        this.lockFile = lockDirectory != null ? new File(lockDirectory, lockName.concat(".lck")) : null;
        // Get-or-create under the map's monitor, so two instances constructed at once with the
        // same name still share one lock.
        synchronized (locks) {
            Lock lock = (Lock) locks.get(lockName);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(lockName, lock);
            }
            this.threadLock = lock;
        }
    }

    public final void lock(boolean withFileLock) {
        this.threadLock.lock();
        if (withFileLock) {
            File lockFile = this.lockFile;
            try {
                if (lockFile == null) {
                    // Thrown so that a missing directory takes the same fallback path as any other
                    // I/O failure.
                    throw new IOException("No lock directory was provided.");
                }
                File parentFile = lockFile.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                FileChannel channel = new FileOutputStream(lockFile).getChannel();
                // The no-argument FileChannel.lock blocks until it gets an exclusive lock on the
                // whole file.
                channel.lock();
                this.channel = channel;
                return;
            } catch (IOException e) {
                // continue with the thread lock only
                this.channel = null;
            }
        }
    }

    public final void unlock() {
        try {
            FileChannel fileChannel = this.channel;
            if (fileChannel != null) {
                fileChannel.close();
            }
        } catch (IOException e) {
        }
        // Released last, after the file lock is gone.
        this.threadLock.unlock();
    }
}
