/*
 * Rebuilds several model and helper objects from an Android Parcel through one Parcelable.Creator
 * whose integer type, fixed at construction, picks the branch. createFromParcel either passes the
 * parcel to the target class's own constructor or reads the fields here in a fixed order, so
 * whatever wrote the parcel must have written the same values in the same order. newArray mirrors
 * the same switch to return arrays of the matching element type.
 */
package app.parcel;

import android.location.Address;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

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
import java.util.Map;

import util.Strings;

/** Parcelable.Creator shared by several types; {@link #type} selects which one is built. */
public final class ParcelCreators implements Parcelable.Creator {
    /**
     * Fixed at construction. It selects both the type createFromParcel builds and the array type
     * newArray returns. Any value without its own case, negative included, falls through to
     * UnitConvertorDataHolder.
     */
    public final int type;

    /**
     * The value is not checked here; it only matters when the parcel framework later calls
     * createFromParcel or newArray.
     */
    public ParcelCreators(int type) {
        this.type = type;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Each branch reads from the parcel's current position, so it must consume exactly what
        // the matching writer wrote; reading too little or too much shifts every later value.
        switch (this.type) {
            case 10: {
                ImageCaptureHelper imageCaptureHelper = new ImageCaptureHelper(parcel);
                imageCaptureHelper.images = new ArrayList<>();
                // The list is read after the constructor has taken the parcel, so in the parcel it
                // must follow whatever that constructor consumes; this class's loader resolves the
                // element classes.
                imageCaptureHelper.images = parcel.readArrayList(ImageCaptureHelper.class.getClassLoader());
                return imageCaptureHelper;
            }
            case 16:
                return new ImageObject(parcel);
            case 17:
                return new NewsBanner(parcel);
            case 19:
                return new AudioCaptureHelper(parcel);
            case 20: {
                Email email = new Email();
                email.address = parcel.readString();
                // readBooleanArray needs an array of the written length; the enabled flag travels
                // as a one-element boolean array right after the address string.
                boolean[] flags = new boolean[1];
                parcel.readBooleanArray(flags);
                email.enabled = flags[0];
                return email;
            }
            case 21: {
                Person person = new Person();
                // Six strings are expected, in this order: first name, last name, position,
                // street, city and postal code; the array length must match the written length.
                String[] strings = new String[6];
                parcel.readStringArray(strings);
                // The array must hold at least four entries, in this order: landline, mobile,
                // email and address. With fewer, an ArrayIndexOutOfBoundsException follows, and a
                // non-null entry of the wrong type throws ClassCastException.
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
                // The parcel layout is the number string, then a one-element flag array, then an
                // int index for the type.
                PhoneNumber phoneNumber = new PhoneNumber();
                phoneNumber.number = parcel.readString();
                boolean[] flags = new boolean[1];
                parcel.readBooleanArray(flags);
                phoneNumber.enabled = flags[0];
                // The stored int is an index into the array returned by Strings.values(2). A value outside
                // its bounds throws ArrayIndexOutOfBoundsException.
                phoneNumber.type = Strings.values(2)[parcel.readInt()];
                return phoneNumber;
            }
            case 23: {
                VideoCaptureHelper videoCaptureHelper = new VideoCaptureHelper(parcel);
                videoCaptureHelper.videoIds = new ArrayList<>();
                // As with images, the id list must follow whatever the constructor reads from the
                // parcel.
                videoCaptureHelper.videoIds = parcel.readArrayList(VideoCaptureHelper.class.getClassLoader());
                return videoCaptureHelper;
            }
            case 24:
            default: {
                UnitConvertorDataHolder unitConvertorDataHolder = new UnitConvertorDataHolder();
                // Both maps travel inside one Bundle under the keys map and currentQuantity; a
                // missing key leaves that field null.
                Bundle bundle = parcel.readBundle();
                unitConvertorDataHolder.unitsByQuantity = (Map) bundle.getSerializable("map");
                unitConvertorDataHolder.currentQuantity = (Map) bundle.getSerializable("currentQuantity");
                return unitConvertorDataHolder;
            }
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Must return the same element type that createFromParcel builds for this type.
        switch (this.type) {
            case 10:
                return new ImageCaptureHelper[size];
            case 16:
                return new ImageObject[size];
            case 17:
                return new NewsBanner[size];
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
            default:
                // size comes from the framework; a negative value would throw
                // NegativeArraySizeException.
                return new UnitConvertorDataHolder[size];
        }
    }
}
