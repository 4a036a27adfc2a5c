/*
 * Discovers component initializers listed in manifest metadata and runs each one once,
 * dependencies first, keeping the objects they create. A lazily created singleton holds the
 * application context, the set of discovered classes and a map from class to created object.
 * discoverInitializers collects metadata keys whose value equals the androidx_startup string and
 * that implement ComponentInitializer, then initializes each of them. initializeComponent recurses
 * into dependencies under a shared lock and uses an in-progress set to detect cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.R;
import androidx.startup.StartupException;

import com.bumptech.glide.TraceUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
   /**
    * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
    */
   public static volatile AppInitializer instance = null;
   @SuppressWarnings("FieldCanBeLocal")
   public final Context context;
   public final HashMap initialized;
   public final HashSet discovered;
   /**
    * Guards singleton creation and every initializeComponent call, so initialization runs one
    * thread at a time.
    */
   public static final Object lock = new Object();

   public AppInitializer(Context context) {
      // Keeps the application context rather than the caller's, since the singleton outlives any
      // single component.
      this.context = context.getApplicationContext();
      discovered = new HashSet();
      initialized = new HashMap();
   }

   public static AppInitializer getInstance(Context context) {
      if (instance == null) {
         synchronized (lock) {
            if (instance == null) {
               instance = new AppInitializer(context);
            }

         }
      }

      return instance;
   }

   public final void discoverInitializers(Bundle metadata) {
      try {
         String startup = context.getString(R.string.androidx_startup);
         if (metadata != null) {
            // One in-progress set is shared by all components in this pass, so a cycle that spans
            // several initializers is caught.
            HashSet initializing = new HashSet();

            for (Iterator iterator = metadata.keySet().iterator(); iterator.hasNext(); ) {
               String key = (String)iterator.next();
               String value = metadata.getString(key, null);
               HashSet discovered = this.discovered;
               Class componentClass;
               if (startup.equals(value)) {

                  // A listed class that cannot be loaded aborts discovery with a StartupException.
                  componentClass = Class.forName(key);
                  if ((ComponentInitializer.class).isAssignableFrom(componentClass)) {
                     discovered.add(componentClass);
                  }
               }
            }

            Iterator iterator = discovered.iterator();

            while (iterator.hasNext()) {
               Class componentClass = (Class)iterator.next();
               this.initializeComponent(componentClass, initializing);
            }
         }

      } catch (ClassNotFoundException cnfe) {
         throw new StartupException(cnfe);
      }
   }

   public final Object initializeComponent(Class component, HashSet initializing) {
      synchronized (lock) {
      HashMap thisIntializedObjects = initialized;

      Object intializedObjects;
      try {
         if (TraceUtils.isEnabled()) {
            Trace.beginSection(TraceUtils.sectionName(component.getSimpleName()));
         }

         String message;
         // If A depends on B and B lists A, the nested call for A finds A still in progress and
         // throws.
         if (initializing.contains(component)) {
            message = "Cannot initialize " + component.getName() + ". Cycle detected.";
            throw new IllegalStateException(message);
         }

         // Components already in the map are returned without being created again.
         if (!thisIntializedObjects.containsKey(component)) {
            initializing.add(component);

            try {
               ComponentInitializer initializer = (ComponentInitializer)component.getDeclaredConstructor().newInstance();
               List dependencies = initializer.dependencies();
               if (!dependencies.isEmpty()) {
                  Iterator iterator = dependencies.iterator();

                  while(iterator.hasNext()) {
                     Class dependency = (Class)iterator.next();
                     if (!thisIntializedObjects.containsKey(dependency)) {
                        // The lock is reentrant, so these nested calls on the same thread do not
                        // deadlock.
                        this.initializeComponent(dependency, initializing);
                     }
                  }
               }

               // The component is marked initialized only after create succeeds. Any failure,
               // including a cycle exception from a dependency, is wrapped in a StartupException.
               intializedObjects = initializer.create(this.context);
               initializing.remove(component);
               thisIntializedObjects.put(component, intializedObjects);
               return intializedObjects;
            } catch (Throwable throwable) {
               throw new StartupException(throwable);
            }
         }

         intializedObjects = thisIntializedObjects.get(component);
      } finally {
         Trace.endSection();
      }

      return intializedObjects;
      }
   }
}
