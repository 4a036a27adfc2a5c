/*
 * Static helpers shared across the module: an RxJava error for disabled Bluetooth, Kotlin-style
 * guards, string and label builders, picks counted from the end of a list or view group, a dialog
 * shortcut, a general resource closer, and two lookups over small int codes. None of them keep
 * state.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public abstract class FloodlightUtils {
    /**
     * Returns an Observable that signals a new BluetoothNotEnabledException to each subscriber
     * instead of emitting items.
     */
    public static Observable bluetoothDisabledObservable() {
        return Observable.error(new BluetoothNotEnabledException());
    }

    /**
     * Throws a NullPointerException through Kotlin's Intrinsics when value is 0 and does nothing
     * otherwise; widening to long does not change the test.
     */
    public static void requireNonZero(int value) {
        if ((long)value == 0L) {
            Intrinsics.throwJavaNpe();
        }
    }

    /**
     * Same check, with name passed on as the exception message.
     */
    public static void requireNonZeroWithMessage(int value, String name) {
        if ((long)value == 0L) {
            Intrinsics.throwJavaNpe(name);
        }
    }

    public static void appendResourceString(Context context, int resId, StringBuilder builder, String suffix) {
        builder.append(context.getString(resId));
        builder.append(suffix);
    }

    /**
     * Returns the builder rather than a string so callers can keep appending; for example, 7, "a",
     * "b" gives a builder holding "a7b".
     */
    public static StringBuilder buildLabel(int value, String prefix, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    public static String joinStrings(String a, String b) {
        return a + b;
    }

    public static String joinThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Example: 3, 4, "v", "x" gives "v3x4".
     */
    public static String formatIntPair(int first, int second, String prefix, String separator) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        return builder.toString();
    }

    public static void appendFragmentString(Fragment fragment, int resId, StringBuilder builder, String suffix) {
        builder.append(fragment.getString(resId));
        builder.append(suffix);
    }

    /**
     * Counts from the end, with index 1 as the last element; 0, or a value above the size, throws
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(ArrayList list, int index) {
        return list.get(list.size() - index);
    }

    /**
     * Advances the iterator by one element. An empty iterator throws NoSuchElementException and a
     * null element throws NullPointerException; otherwise a new ClassCastException is returned,
     * not thrown.
     */
    public static ClassCastException castFailure(Iterator iterator) {
        Object element = iterator.next();
        element.getClass();
        return new ClassCastException();
    }

    /**
     * Builds and shows the dialog in one chain, with the listener attached to the positive button.
     */
    public static void showMessageDialog(AlertDialog.Builder builder, int messageResId, int titleResId, DialogInterface.OnClickListener listener) {
        builder.setMessage(messageResId).setPositiveButton(titleResId, listener).show();
    }

    /**
     * Picks the release action by runtime type, testing AutoCloseable first; a null or
     * unrecognized object throws IllegalArgumentException.
     */
    public static void closeResource(Object resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            ((AutoCloseable) resource).close();
        } else if (resource instanceof ExecutorService) {
            ExecutorService service;
            service = (ExecutorService)resource;
            // The shared common pool is never shut down here, and an executor that has already
            // terminated needs no work.
            if (service == ForkJoinPool.commonPool()) {
                return;
            }

            service = (ExecutorService)resource;
            boolean terminated = service.isTerminated();
            if (terminated) {
                return;
            }

            service = (ExecutorService)resource;
            boolean wasInterrupted = false;
            // Stops new tasks, then waits in day-long slices until everything running has
            // finished.
            service.shutdown();

            while(!terminated) {
                try {
                    ExecutorService executor = (ExecutorService)resource;
                    boolean done = executor.awaitTermination(1L, TimeUnit.DAYS);
                    terminated = done;
                } catch (InterruptedException e) {
                    // The first interrupt escalates to shutdownNow and is remembered; later
                    // interrupts are ignored, so the wait continues until termination.
                    if (wasInterrupted) {
                        continue;
                    }

                    ExecutorService executor = (ExecutorService)resource;
                    executor.shutdownNow();
                    wasInterrupted = true;
                }
            }

            // Restores the interrupt flag swallowed above so that callers still see it.
            if (wasInterrupted) {
                Thread.currentThread().interrupt();
            }
        } else if (resource instanceof TypedArray) {
            ((TypedArray)resource).recycle();
        } else if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever)resource).release();
        } else {
            if (!(resource instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }

            ((MediaDrm) resource).release();
        }

    }

    /**
     * Maps codes 1 to 9 to fixed names, for example 4 to RIGHT; any other code throws
     * NullPointerException via throw null.
     */
    public static String alignmentName(int type) {
        String name;
        switch(type) {
            case 1:
                name = "NONE";
                break;
            case 2:
                name = "LEFT";
                break;
            case 3:
                name = "TOP";
                break;
            case 4:
                name = "RIGHT";
                break;
            case 5:
                name = "BOTTOM";
                break;
            case 6:
                name = "BASELINE";
                break;
            case 7:
                name = "CENTER";
                break;
            case 8:
                name = "CENTER_X";
                break;
            case 9:
                name = "CENTER_Y";
                break;
            default:
                throw null;
        }

        return name;
    }

    /**
     * Index 1 gives the last child, as in getFromEnd.
     */
    public static View getChildFromEnd(ViewGroup group, int index) {
        return group.getChildAt(group.getChildCount() - index);
    }

    public static String appendString(String base, String suffix) {
        StringBuilder builder = new StringBuilder(base);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Shifts t by a, scales by b and offsets by c: t=5, a=2, b=3, c=1 gives (5-2)*3+1 = 10.
     */
    public static float interpolate(float t, float a, float b, float c) {
        return (t - a) * b + c;
    }

    /**
     * Codes 1 to 3 are not allowed and codes 4 and 5 are; any other code throws
     * NullPointerException.
     */
    public static boolean isAllowedMode(int mode) {
        boolean allowed;
        switch(mode) {
            case 1:
                allowed = false;
                break;
            case 2:
                allowed = false;
                break;
            case 3:
                allowed = false;
                break;
            case 4:
                allowed = true;
                break;
            case 5:
                allowed = true;
                break;
            default:
                throw null;
        }

        return allowed;
    }
}
