/*
 * Checks the SharedPreferences-backed stores for saved floodlights and floodlight groups directly,
 * each in its own preferences file and serialized through the app's Gson setup. Each call returns
 * an observable that is awaited with toBlocking, so every step finishes before the next one runs.
 */
package de.veldalin.bosch.toolbox2.boschdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.GsonSerializer;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.SharedPreferencesFloodlightDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.SharedPreferencesFloodlightGroupDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved floodlights and groups: the SharedPreferences stores behind FloodlightAPI's repositories. */
@RunWith(RobolectricTestRunner.class)
public class FloodlightStorageTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Uses the Gson that AppModule provides, so devices and groups are written in the same JSON
     * form the app uses.
     */
    private final GsonSerializer serializer = new GsonSerializer(new AppModule(context).provideGson());

    @Test
    public void floodlightIsSavedRenamedAndDeleted() {
        SharedPreferencesFloodlightDataStorageStrategy store = new SharedPreferencesFloodlightDataStorageStrategy(
                context.getSharedPreferences("FloodlightRepository", Context.MODE_PRIVATE), serializer);
        FloodlightDevice device = FloodlightDevice.builder().setId("AA:BB:CC:DD:EE:01").setToolUniqueIdentifier("AA:BB:CC:DD:EE:01")
                .setName("Site light").build();

        // single() needs exactly one emission, so each store call must emit one value and
        // complete; no value or several values would fail the test.
        store.create(device).toBlocking().single();
        store.update(FloodlightDevice.builder().setFrom(device).setName("Yard light").build()).toBlocking().single();

        // After a create and an update with the same id, readAll holds one entry: the update
        // replaced the stored device instead of adding a second one.
        assertEquals(1, store.readAll().toBlocking().single().size());
        assertEquals("Yard light", store.query("AA:BB:CC:DD:EE:01").toBlocking().single().name);
        // The original object, still named Site light, is enough to delete the renamed entry.
        store.delete(device).toBlocking().single();
        assertTrue(store.readAll().toBlocking().single().isEmpty());
    }

    @Test
    public void groupIsFoundByIdAndMissingGroupIsEmpty() {
        SharedPreferencesFloodlightGroupDataStorageStrategy store = new SharedPreferencesFloodlightGroupDataStorageStrategy(
                context.getSharedPreferences("FloodlightGroupRepository", Context.MODE_PRIVATE), serializer);
        FloodlightGroup group = new FloodlightGroup.Builder().setId("g1").setName("Front")
                .setDevices(Collections.singleton("AA:BB:CC:DD:EE:01")).build();

        store.create(group).toBlocking().single();

        assertEquals(Collections.singleton("AA:BB:CC:DD:EE:01"), store.query("g1").toBlocking().single().devices);
        // A missing id gives an empty stream; toList turns it into one empty list, where single()
        // alone would throw because there are no elements.
        assertTrue(store.query("g2").toList().toBlocking().single().isEmpty());
    }
}
