/*
 * Service that, on each start request, runs one timer-notification update and stops itself once
 * the update stream completes or fails; any values the stream emits are ignored.
 */
package de.veldalin.bosch.toolbox2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;

import rx.Subscriber;

public final class TimerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        FloodlightAPI.updateTimerNotification().subscribe(new Subscriber<Boolean>() {
            @Override public void onCompleted() {
                // stopSelf() without a start id stops the service even if later start requests are
                // still being handled.
                TimerService.this.stopSelf();

            }

            @Override public void onError(Throwable e) {
                TimerService.this.stopSelf();

            }

            @Override public void onNext(Boolean aBoolean) {

            }
        });

        return super.onStartCommand(intent, flags, startId);
    }
}
