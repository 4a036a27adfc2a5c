package app.net.pool;

/**
 * A named unit of work.
 */
public abstract class Task {

   
    /** This task's name. */
    public final String name;
	
    public final boolean daemon;

    public TaskQueue owner;

    /**
     * Starts at -1L, the same value runOnce returns when no further run is wanted.
     */
    public long nextRunNanos = -1L;

    public Task(String name, boolean daemon) {
    	this.name = name;
    	this.daemon = daemon;
    }
 
    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * Runs this task once and returns a delay in nanoseconds, or -1L.
     */
    public abstract long runOnce();
    
    
}
