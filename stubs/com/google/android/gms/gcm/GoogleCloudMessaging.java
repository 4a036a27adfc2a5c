// Stand-in for Google Play services' GoogleCloudMessaging (GCM is shut down and not served by any
// registry): register hands out a registration id of this app and sender, unregister drops it.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0 || senderIds[0] == null) {
            throw new IOException("MISSING_SENDER");
        }
        String key = context.getPackageName() + ":" + senderIds[0];
        return "gcm-" + UUID.nameUUIDFromBytes(key.getBytes()).toString();
    }

    public void unregister() throws IOException {
    }
}
