/*
 * Wraps one of two callback kinds in a single event: a visitor profile update (type 0) or a
 * Collect HTTP error (type 1). Each constructor hands its listener interface to the
 * EventDispatcher superclass and stores its two arguments in payload and cause. dispatch later
 * switches on type to cast the listener and both values back to the matching callback.
 */
package app.events;

import app.dispatch.EventDispatcher;

import com.tealium.collect.listeners.VisitorProfileUpdateListener;
import com.tealium.collect.visitor.VisitorProfile;
import com.tealium.internal.listeners.CollectHttpErrorListener;

import java.util.EventListener;

/**
 * A Collect-related event, dispatched to its matching listener.
 */
public final class CollectEvent extends EventDispatcher
{
    /**
     * Selects the branch in dispatch; the constructors only ever assign 0 or 1.
     */
    public final int type;

    public final Object payload;
    public final Object cause;

    public CollectEvent(final VisitorProfile currentProfile, final VisitorProfile existingProfile)
    {
        super(VisitorProfileUpdateListener.class);

        this.type = 0;
        this.payload = currentProfile;
        this.cause = existingProfile;
    }

    public CollectEvent(final String response, final Throwable error)
    {
        super(CollectHttpErrorListener.class);

        this.type = 1;
        this.payload = response;
        // The exceptions are thrown after the fields are assigned, but they still stop
        // construction, so an HTTP-error event always carries a non-null response and a non-null
        // error.
        if (response == null) {
            throw new IllegalArgumentException();
        }

        this.cause = error;
        if (error == null) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final void dispatch(final EventListener listener)
    {
        // The casts assume the listener implements the interface passed to super for this type.
        switch (this.type) {
        case 0:
            VisitorProfileUpdateListener.class.cast(listener).onVisitorProfileUpdated((VisitorProfile) this.payload, (VisitorProfile) this.cause);
            break;
        case 1:
            CollectHttpErrorListener.class.cast(listener).onCollectHttpError((String) this.payload, (Throwable) this.cause);
            break;
        }
    }
}
