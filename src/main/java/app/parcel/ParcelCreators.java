package app.parcel;

import kotlin.jvm.internal.Intrinsics;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.navigation.NavBackStackEntryState;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.internal.location.zze;
import com.google.android.gms.internal.location.zzek;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.DeviceOrientation;
import com.google.android.gms.location.DeviceOrientationRequest;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zai;
import com.google.android.gms.signin.internal.zak;
import com.google.android.material.badge.BadgeState$State;
import com.google.android.material.internal.ParcelableSparseBooleanArray;
import com.google.android.material.internal.ParcelableSparseIntArray;
import com.tealium.library.s_2;

import de.veldalin.bosch.toolbox2.constructiondocuments.util.AudioCaptureHelper;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Email;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.PhoneNumber;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.VideoCaptureHelper;
import de.veldalin.bosch.toolbox2.converter.util.UnitConvertorDataHolder;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;
import de.veldalin.bosch.toolbox2.news.model.ImageObject;
import de.veldalin.bosch.toolbox2.news.model.NewsBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/** Parcelable.Creator shared by several types; {@link #type} selects which one is built. */
public final class ParcelCreators implements Parcelable.Creator {
    /**
     * Fixed at construction. It selects both the type createFromParcel builds and the array type
     * newArray returns. Values 0 to 28 have their own cases; any other value, negative included,
     * falls through to Feature.
     */
    public final int type;

    public ParcelCreators(int type) {
        this.type = type;
    }

    /**
     * In every case the read order must match the order used by the writer for that type. One
     * shifted read misaligns every field after it.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Cases 5 and 14 both use this, which is why it is declared outside the switch. It stays
        // null when case 5 sees no field 3, or when case 14 reads a zero flag.
        Intent intent = null;
        switch (this.type) {
            case 0: {
                // In the field-tagged cases, headers are read until dataPosition reaches end.
                // Fields may therefore arrive in any order, and a repeated id overwrites the
                // earlier value.
                int end = s_2.c0(parcel);
                zze impersonation = null;
                // A value set here is what the request gets when its field is absent from the
                // parcel. maxUpdateAge and duration default to Long.MAX_VALUE.
                WorkSource workSource = new WorkSource();
                int granularity = 0;
                int throttleBehavior = 0;
                long maxUpdateAge = Long.MAX_VALUE;
                boolean bypass = false;
                int priority = 102;
                long duration = Long.MAX_VALUE;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The cast to char keeps only the low 16 bits as the field id; header
                    // 0x00080003, for example, gives id 3. The full header is still passed to each
                    // reader.
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        maxUpdateAge = s_2.V(parcel, header);
                    } else if (fieldId == 2) {
                        granularity = s_2.U(parcel, header);
                    } else if (fieldId == 3) {
                        priority = s_2.U(parcel, header);
                    } else if (fieldId == 4) {
                        duration = s_2.V(parcel, header);
                    } else if (fieldId == 5) {
                        bypass = s_2.R(parcel, header);
                    } else if (fieldId == 6) {
                        workSource = (WorkSource) s_2.j(parcel, header, WorkSource.CREATOR);
                    } else if (fieldId == 7) {
                        throttleBehavior = s_2.U(parcel, header);
                    } else if (fieldId == '\t') {
                        impersonation = (zze) s_2.j(parcel, header, zze.CREATOR);
                    } else {
                        // Any id not matched by the tests above takes this branch.
                        s_2.a0(parcel, header);
                    }
                }
                s_2.o(parcel, end);
                return new CurrentLocationRequest(maxUpdateAge, granularity, priority, duration, bypass, throttleBehavior, workSource, impersonation);
            }
            case 1: {
                int end = s_2.c0(parcel);
                int activityType = 0;
                int confidence = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // The nested tests are inverted: id 1 is handled in the outer else and id 2 in
                    // the inner else.
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            s_2.a0(parcel, header);
                        } else {
                            confidence = s_2.U(parcel, header);
                        }
                    } else {
                        activityType = s_2.U(parcel, header);
                    }
                }
                s_2.o(parcel, end);
                return new DetectedActivity(activityType, confidence);
            }
            case 2: {
                int end = s_2.c0(parcel);
                float[] attitude = null;
                float heading = 0.0f;
                float headingAccuracy = 0.0f;
                float conservativeHeading = 0.0f;
                float conservativeHeadingAccuracy = 0.0f;
                long elapsedRealtime = 0;
                byte fieldsMask = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        // The size comes from the header, and the position is taken after the
                        // header has been consumed.
                        int size = s_2.X(parcel, header);
                        int position = parcel.dataPosition();
                        if (size != 0) {
                            attitude = parcel.createFloatArray();
                            // Jumping to position + size puts the next header right after the
                            // declared field, whatever createFloatArray consumed. For example,
                            // position 40 with size 20 resumes at 60.
                            parcel.setDataPosition(position + size);
                        } else {
                            // an empty field clears the array read so far
                            attitude = null;
                        }
                    } else if (fieldId == 4) {
                        heading = s_2.S(parcel, header);
                    } else if (fieldId == 5) {
                        headingAccuracy = s_2.S(parcel, header);
                    } else if (fieldId == 6) {
                        elapsedRealtime = s_2.V(parcel, header);
                    } else if (fieldId == 7) {
                        s_2.j0(parcel, header, 4);
                        // The int is narrowed to its low 8 bits, so 0x1FF becomes (byte) 0xFF,
                        // which is -1.
                        fieldsMask = (byte) parcel.readInt();
                    } else if (fieldId == '\b') {
                        conservativeHeading = s_2.S(parcel, header);
                    } else if (fieldId != '\t') {
                        s_2.a0(parcel, header);
                    } else {
                        conservativeHeadingAccuracy = s_2.S(parcel, header);
                    }
                }
                s_2.o(parcel, end);
                return new DeviceOrientation(attitude, heading, headingAccuracy, elapsedRealtime, fieldsMask, conservativeHeading, conservativeHeadingAccuracy);
            }
            case 3: {
                int end = s_2.c0(parcel);
                boolean flag = false;
                long period = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        period = s_2.V(parcel, header);
                    } else if (fieldId != 6) {
                        s_2.a0(parcel, header);
                    } else {
                        flag = s_2.R(parcel, header);
                    }
                }
                s_2.o(parcel, end);
                // The period from field 2 is passed first, and the flag from field 6 second.
                return new DeviceOrientationRequest(period, flag);
            }
            case 4: {
                int end = s_2.c0(parcel);
                ArrayList geofences = null;
                String tag = null;
                int initialTrigger = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 4) {
                                s_2.a0(parcel, header);
                            } else {
                                tag = s_2.k(parcel, header);
                            }
                        } else {
                            initialTrigger = s_2.U(parcel, header);
                        }
                    } else {
                        geofences = s_2.n(parcel, header, zzek.CREATOR);
                    }
                }
                s_2.o(parcel, end);
                // The constructor takes initialTrigger (field 2) first, and the geofences from
                // field 1 last.
                return new GeofencingRequest(initialTrigger, tag, geofences);
            }
            case 5: {
                int end = s_2.c0(parcel);
                int version = 0;
                int resultCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        version = s_2.U(parcel, header);
                    } else if (fieldId == 2) {
                        resultCode = s_2.U(parcel, header);
                    } else if (fieldId != 3) {
                        s_2.a0(parcel, header);
                    } else {
                        intent = (Intent) s_2.j(parcel, header, Intent.CREATOR);
                    }
                }
                s_2.o(parcel, end);
                // intent is null unless field 3 appeared.
                return new zaa(version, resultCode, intent);
            }
            case 6: {
                int end = s_2.c0(parcel);
                ArrayList stringList = null;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        stringList = s_2.l(parcel, header);
                    } else if (fieldId != 2) {
                        s_2.a0(parcel, header);
                    } else {
                        text = s_2.k(parcel, header);
                    }
                }
                s_2.o(parcel, end);
                return new zag(stringList, text);
            }
            case 7: {
                int end = s_2.c0(parcel);
                int version = 0;
                zat request = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        version = s_2.U(parcel, header);
                    } else if (fieldId != 2) {
                        s_2.a0(parcel, header);
                    } else {
                        request = (zat) s_2.j(parcel, header, zat.CREATOR);
                    }
                }
                s_2.o(parcel, end);
                return new zai(version, request);
            }
            case 8: {
                int end = s_2.c0(parcel);
                int version = 0;
                ConnectionResult connectionResult = null;
                zav response = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        version = s_2.U(parcel, header);
                    } else if (fieldId == 2) {
                        connectionResult = (ConnectionResult) s_2.j(parcel, header, ConnectionResult.CREATOR);
                    } else if (fieldId != 3) {
                        s_2.a0(parcel, header);
                    } else {
                        response = (zav) s_2.j(parcel, header, zav.CREATOR);
                    }
                }
                s_2.o(parcel, end);
                return new zak(version, connectionResult, response);
            }
            case 9: {
                // These presets are set before any stream read. Everything below is positional,
                // with no field ids.
                BadgeState$State state = new BadgeState$State(0);
                state.k = 255;
                state.m = -2;
                state.n = -2;
                state.o = -2;
                state.v = Boolean.TRUE;
                // Each read must mirror the writer one for one. An Integer read with
                // readSerializable may come back null.
                state.b = parcel.readInt();
                state.d = (Integer) parcel.readSerializable();
                state.e = (Integer) parcel.readSerializable();
                state.f = (Integer) parcel.readSerializable();
                state.g = (Integer) parcel.readSerializable();
                state.h = (Integer) parcel.readSerializable();
                state.i = (Integer) parcel.readSerializable();
                state.j = (Integer) parcel.readSerializable();
                state.k = parcel.readInt();
                state.l = parcel.readString();
                state.m = parcel.readInt();
                state.n = parcel.readInt();
                state.o = parcel.readInt();
                state.q = parcel.readString();
                state.r = parcel.readString();
                state.s = parcel.readInt();
                state.u = (Integer) parcel.readSerializable();
                state.w = (Integer) parcel.readSerializable();
                state.x = (Integer) parcel.readSerializable();
                state.y = (Integer) parcel.readSerializable();
                state.z = (Integer) parcel.readSerializable();
                state.A = (Integer) parcel.readSerializable();
                state.B = (Integer) parcel.readSerializable();
                // E is read between B and C. That is the stream order, not alphabetical order.
                state.E = (Integer) parcel.readSerializable();
                state.C = (Integer) parcel.readSerializable();
                state.D = (Integer) parcel.readSerializable();
                state.v = (Boolean) parcel.readSerializable();
                // Locale is also read through readSerializable, so it can be null.
                state.p = (Locale) parcel.readSerializable();
                state.F = (Boolean) parcel.readSerializable();
                state.G = (Integer) parcel.readSerializable();
                return state;
            }
            case 10: {
                // The constructor consumes the leading fields of the parcel, so the list has to be
                // read after it returns.
                ImageCaptureHelper imageCaptureHelper = new ImageCaptureHelper(parcel);
                imageCaptureHelper.images = new ArrayList<>();
                imageCaptureHelper.images = parcel.readArrayList(ImageCaptureHelper.class.getClassLoader());
                return imageCaptureHelper;
            }
            case 11: {
                int end = s_2.c0(parcel);
                int version = 0;
                int height = 0;
                int width = 0;
                Uri url = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        version = s_2.U(parcel, header);
                    } else if (fieldId == 2) {
                        url = (Uri) s_2.j(parcel, header, Uri.CREATOR);
                    } else if (fieldId == 3) {
                        width = s_2.U(parcel, header);
                    } else if (fieldId != 4) {
                        s_2.a0(parcel, header);
                    } else {
                        height = s_2.U(parcel, header);
                    }
                }
                s_2.o(parcel, end);
                return new WebImage(version, url, width, height);
            }
            case 12: {
                // This size sets both array lengths. A negative value throws
                // NegativeArraySizeException, and zero gives an empty map.
                int size = parcel.readInt();
                ParcelableSparseBooleanArray parcelableSparseBooleanArray = new ParcelableSparseBooleanArray(size);
                int[] keys = new int[size];
                boolean[] values = new boolean[size];
                // All keys are read before any values. Each array read requires the stored length
                // to equal size and throws otherwise.
                parcel.readIntArray(keys);
                parcel.readBooleanArray(values);
                for (int index = 0; index < size; index++) {
                    parcelableSparseBooleanArray.put(keys[index], values[index]);
                }
                return parcelableSparseBooleanArray;
            }
            case 13: {
                int size = parcel.readInt();
                ParcelableSparseIntArray parcelableSparseIntArray = new ParcelableSparseIntArray(size);
                int[] keys = new int[size];
                int[] values = new int[size];
                // Keys come first and values second, with the same length rule as the boolean
                // variant above.
                parcel.readIntArray(keys);
                parcel.readIntArray(values);
                for (int index = 0; index < size; index++) {
                    parcelableSparseIntArray.put(keys[index], values[index]);
                }
                return parcelableSparseIntArray;
            }
            case 14: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                int resultCode = parcel.readInt();
                // A zero int means no Intent was written; any other value means an Intent follows
                // in the stream.
                if (parcel.readInt() != 0) {
                    intent = Intent.CREATOR.createFromParcel(parcel);
                }
                return new ActivityResult(resultCode, intent);
            }
            case 15: {
                Intrinsics.checkNotNullParameter(parcel, "inParcel");
                Parcelable sender = parcel.readParcelable(IntentSender.class.getClassLoader());
                Intrinsics.checkNotNull(sender);
                // Java evaluates arguments left to right, so the Intent is read before the two
                // ints, in stream order. Reordering the arguments would reorder the reads.
                return new IntentSenderRequest((IntentSender) sender, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            }
            case 16:
                return new ImageObject(parcel);
            case 17:
                return new NewsBanner(parcel);
            case 18:
                Intrinsics.checkNotNullParameter(parcel, "inParcel");
                return new NavBackStackEntryState(parcel);
            case 19:
                return new AudioCaptureHelper(parcel);
            case 20: {
                Email email = new Email();
                email.address = parcel.readString();
                // The stored boolean array must have exactly one element; readBooleanArray throws
                // on any other length.
                boolean[] flags = new boolean[1];
                parcel.readBooleanArray(flags);
                email.enabled = flags[0];
                return email;
            }
            case 21: {
                Person person = new Person();
                // Exactly six strings are expected. The stored string array must have this length,
                // or readStringArray throws.
                String[] strings = new String[6];
                parcel.readStringArray(strings);
                // The parcelable array needs at least four entries: landline, mobile, email and
                // address, in that order. Fewer entries throw ArrayIndexOutOfBoundsException, and
                // a wrong type in a slot throws ClassCastException.
                Parcelable[] parcelables = parcel.readParcelableArray(Person.class.getClassLoader());
                person.firstName = strings[0];
                person.lastName = strings[1];
                person.position = strings[2];
                person.street = strings[3];
                person.city = strings[4];
                person.postalCode = strings[5];
                person.landlinePhone = (PhoneNumber) parcelables[0];
                person.mobilePhone = (PhoneNumber) parcelables[1];
                person.email = (Email) parcelables[2];
                person.address = (Address) parcelables[3];
                return person;
            }
            case 22: {
                PhoneNumber phoneNumber = new PhoneNumber();
                phoneNumber.number = parcel.readString();
                // As with Email, exactly one stored boolean is expected.
                boolean[] flags = new boolean[1];
                parcel.readBooleanArray(flags);
                phoneNumber.enabled = flags[0];
                // The stored int is an index into the array returned by q.f.e(2). A value outside
                // its bounds throws ArrayIndexOutOfBoundsException.
                phoneNumber.type = q.f.e(2)[parcel.readInt()];
                return phoneNumber;
            }
            case 23: {
                // The constructor reads its own fields first, so the id list has to be read after
                // it.
                VideoCaptureHelper videoCaptureHelper = new VideoCaptureHelper(parcel);
                videoCaptureHelper.videoIds = new ArrayList<>();
                videoCaptureHelper.videoIds = parcel.readArrayList(VideoCaptureHelper.class.getClassLoader());
                return videoCaptureHelper;
            }
            case 24: {
                UnitConvertorDataHolder unitConvertorDataHolder = new UnitConvertorDataHolder();
                // Both maps come from one Bundle. The keys below must match the writer's keys
                // exactly, and a missing key yields null.
                Bundle bundle = parcel.readBundle();
                unitConvertorDataHolder.unitsByQuantity = (Map) bundle.getSerializable("map");
                unitConvertorDataHolder.currentQuantity = (Map) bundle.getSerializable("currentQuantity");
                return unitConvertorDataHolder;
            }
            case 25: {
                int end = s_2.c0(parcel);
                int version = 0;
                String id = null;
                String idToken = null;
                String emailAddress = null;
                String displayName = null;
                Uri photoUrl = null;
                String serverAuthCode = null;
                String obfuscatedId = null;
                ArrayList grantedScopes = null;
                String givenName = null;
                String familyName = null;
                long expiration = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The switch is on the low 16 bits of the header, as in the other tagged
                    // cases.
                    switch ((char) header) {
                        case 1:
                            version = s_2.U(parcel, header);
                            break;
                        case 2:
                            id = s_2.k(parcel, header);
                            break;
                        case 3:
                            idToken = s_2.k(parcel, header);
                            break;
                        case 4:
                            emailAddress = s_2.k(parcel, header);
                            break;
                        case 5:
                            displayName = s_2.k(parcel, header);
                            break;
                        case 6:
                            photoUrl = (Uri) s_2.j(parcel, header, Uri.CREATOR);
                            break;
                        case 7:
                            serverAuthCode = s_2.k(parcel, header);
                            break;
                        case '\b':
                            expiration = s_2.V(parcel, header);
                            break;
                        case '\t':
                            obfuscatedId = s_2.k(parcel, header);
                            break;
                        case '\n':
                            grantedScopes = s_2.n(parcel, header, Scope.CREATOR);
                            break;
                        case 11:
                            givenName = s_2.k(parcel, header);
                            break;
                        case '\f':
                            familyName = s_2.k(parcel, header);
                            break;
                        default:
                            s_2.a0(parcel, header);
                            break;
                    }
                }
                s_2.o(parcel, end);
                // expiration (field 8) is passed after serverAuthCode, so the argument order
                // differs from the id order.
                return new GoogleSignInAccount(version, id, idToken, emailAddress, displayName, photoUrl, serverAuthCode, expiration, obfuscatedId, grantedScopes, givenName, familyName);
            }
            case 26: {
                int end = s_2.c0(parcel);
                ArrayList extensions = null;
                String logSessionId = null;
                String hostedDomain = null;
                Account account = null;
                String serverClientId = null;
                ArrayList scopes = null;
                boolean idTokenRequested = false;
                boolean serverAuthCodeRequested = false;
                boolean forceCodeForRefreshToken = false;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Ids 1 to 10 are handled; anything else goes to the default branch.
                    switch ((char) header) {
                        case 1:
                            version = s_2.U(parcel, header);
                            break;
                        case 2:
                            scopes = s_2.n(parcel, header, Scope.CREATOR);
                            break;
                        case 3:
                            account = (Account) s_2.j(parcel, header, Account.CREATOR);
                            break;
                        case 4:
                            idTokenRequested = s_2.R(parcel, header);
                            break;
                        case 5:
                            serverAuthCodeRequested = s_2.R(parcel, header);
                            break;
                        case 6:
                            forceCodeForRefreshToken = s_2.R(parcel, header);
                            break;
                        case 7:
                            serverClientId = s_2.k(parcel, header);
                            break;
                        case '\b':
                            hostedDomain = s_2.k(parcel, header);
                            break;
                        case '\t':
                            extensions = s_2.n(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                            break;
                        case '\n':
                            logSessionId = s_2.k(parcel, header);
                            break;
                        default:
                            s_2.a0(parcel, header);
                            break;
                    }
                }
                s_2.o(parcel, end);
                Object creator = GoogleSignInOptions.CREATOR;
                // Extensions are keyed by their d. Two extensions with the same d keep only the
                // later one. Without field 9 the map stays empty rather than null.
                HashMap extensionMap = new HashMap();
                if (extensions != null) {
                    Iterator it = extensions.iterator();
                    while (it.hasNext()) {
                        GoogleSignInOptionsExtensionParcelable extension = (GoogleSignInOptionsExtensionParcelable) it.next();
                        extensionMap.put(extension.d, extension);
                    }
                }
                return new GoogleSignInOptions(version, scopes, account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensionMap, logSessionId);
            }
            case 27: {
                int end = s_2.c0(parcel);
                Bundle bundle = null;
                int version = 0;
                int extensionType = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        version = s_2.U(parcel, header);
                    } else if (fieldId == 2) {
                        extensionType = s_2.U(parcel, header);
                    } else if (fieldId != 3) {
                        s_2.a0(parcel, header);
                    } else {
                        // The bundle is null unless field 3 appeared.
                        bundle = s_2.e(parcel, header);
                    }
                }
                s_2.o(parcel, end);
                return new GoogleSignInOptionsExtensionParcelable(version, extensionType, bundle);
            }
            case 28: {
                int end = s_2.c0(parcel);
                PendingIntent pendingIntent = null;
                String message = null;
                int version = 0;
                int statusCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        version = s_2.U(parcel, header);
                    } else if (fieldId == 2) {
                        statusCode = s_2.U(parcel, header);
                    } else if (fieldId == 3) {
                        // pendingIntent and message stay null when fields 3 and 4 are absent.
                        // version and statusCode default to 0.
                        pendingIntent = (PendingIntent) s_2.j(parcel, header, PendingIntent.CREATOR);
                    } else if (fieldId != 4) {
                        s_2.a0(parcel, header);
                    } else {
                        message = s_2.k(parcel, header);
                    }
                }
                s_2.o(parcel, end);
                return new ConnectionResult(version, statusCode, pendingIntent, message);
            }
            default: {
                int end = s_2.c0(parcel);
                String name = null;
                int version = 0;
                // longVersion stays -1 when field 3 is absent, while version defaults to 0.
                long longVersion = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        name = s_2.k(parcel, header);
                    } else if (fieldId == 2) {
                        version = s_2.U(parcel, header);
                    } else if (fieldId != 3) {
                        s_2.a0(parcel, header);
                    } else {
                        longVersion = s_2.V(parcel, header);
                    }
                }
                s_2.o(parcel, end);
                return new Feature(version, longVersion, name);
            }
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Must return the same element type that createFromParcel builds for this type. Feature is
        // again the fallback for any unlisted value.
        switch (this.type) {
            case 0:
                return new CurrentLocationRequest[size];
            case 1:
                return new DetectedActivity[size];
            case 2:
                return new DeviceOrientation[size];
            case 3:
                return new DeviceOrientationRequest[size];
            case 4:
                return new GeofencingRequest[size];
            case 5:
                return new zaa[size];
            case 6:
                return new zag[size];
            case 7:
                return new zai[size];
            case 8:
                return new zak[size];
            case 9:
                return new BadgeState$State[size];
            case 10:
                return new ImageCaptureHelper[size];
            case 11:
                return new WebImage[size];
            case 12:
                return new ParcelableSparseBooleanArray[size];
            case 13:
                return new ParcelableSparseIntArray[size];
            case 14:
                return new ActivityResult[size];
            case 15:
                return new IntentSenderRequest[size];
            case 16:
                return new ImageObject[size];
            case 17:
                return new NewsBanner[size];
            case 18:
                return new NavBackStackEntryState[size];
            case 19:
                return new AudioCaptureHelper[size];
            case 20:
                return new Email[size];
            case 21:
                return new Person[size];
            case 22:
                return new PhoneNumber[size];
            case 23:
                return new VideoCaptureHelper[size];
            case 24:
                return new UnitConvertorDataHolder[size];
            case 25:
                return new GoogleSignInAccount[size];
            case 26:
                return new GoogleSignInOptions[size];
            case 27:
                return new GoogleSignInOptionsExtensionParcelable[size];
            case 28:
                return new ConnectionResult[size];
            default:
                return new Feature[size];
        }
    }
}
