/*
 * Attaches saved-state handling to a lifecycle owner. The constructor stores the owner and a
 * SavedStateOwner, starts with an empty insertion-ordered restorers map, and sets canRestore.
 * attach must then be called once, while the owner's lifecycle is still INITIALIZED. It notifies
 * the SavedStateOwner and passes a RestoreObserver wrapping this controller to the lifecycle.
 */
package app.savedstate;

import app.attach.SavedStateOwner;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.observer.RestoreObserver;
import app.registry.RegistryOwner;
import app.storage.CardViewDelegate;

import java.util.LinkedHashMap;

public final class SavedStateRegistryController {

    public final RegistryOwner owner;
    public final SavedStateOwner savedStateOwner;
    public final CardViewDelegate components;
    public final LinkedHashMap restorers;
    public boolean restored;
    public Bundle savedState;
    public boolean canRestore;
    public boolean attached;

    public SavedStateRegistryController(RegistryOwner owner, SavedStateOwner savedStateOwner) {
        this.owner = owner;
        this.savedStateOwner = savedStateOwner;
        this.components = new CardViewDelegate();
        this.restorers = new LinkedHashMap();
        this.canRestore = true;
    }

    public final void attach() {
        LifecycleOwner lifecycleOwner = this.owner;
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // The owner's lifecycle must be a LifecycleRegistry, or this cast throws
        // ClassCastException.
        LifecycleRegistry lifecycleRegistry = (LifecycleRegistry) lifecycle;
        if (lifecycleRegistry.c != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        if (this.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        SavedStateOwner owner = this.savedStateOwner;
        // onAttach runs before the observer is handed over and before attached is set, so an
        // exception thrown here leaves attached false.
        owner.onAttach();
        lifecycleOwner.getLifecycle().a(new RestoreObserver(2, this));
        this.attached = true;
    }
}
