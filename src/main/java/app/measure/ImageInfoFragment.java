/*
 * Shows the name, capture time and GPS position of one image. The path comes from the "imagePath"
 * argument, and onViewCreated reads the EXIF tags through ExifInterface. parseDmsCoordinate turns
 * each degree/minute/second rational string into decimal degrees, which are then signed by their
 * reference letter. Missing tags, unparseable numbers and a failed file read all show the
 * no-location text.
 */
package app.measure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import android.media.ExifInterface;
import app.logging.AppLogger;

import de.veldalin.bosch.toolbox2.R;

import java.io.IOException;

public class ImageInfoFragment extends Fragment {
    public ImageInfoFragment() {
        super();
    }

    // Converts an EXIF "deg/x,min/x,sec/x" rational triple into decimal degrees.
    public static Double parseDmsCoordinate(String coordinate) {
        // The split keeps at most three parts. Input with fewer than three comma-separated parts,
        // or a part without "/", throws ArrayIndexOutOfBoundsException, which the
        // NumberFormatException handler does not catch. Extra text after a third comma stays in
        // the seconds part and makes its parse fail, giving null.
        String[] parts = coordinate.split(",", 3);
        String[] degreeParts = parts[0].split("/", 2);

        try {
            Double degrees = Double.valueOf(degreeParts[0]);
            degrees = degrees.doubleValue() / Double.valueOf(degreeParts[1]).doubleValue();
            String[] minuteParts = parts[1].split("/", 2);
            Double minutes = Double.valueOf(minuteParts[0]);
            minutes = minutes.doubleValue() / Double.valueOf(minuteParts[1]).doubleValue();
            String[] secondParts = parts[2].split("/", 2);
            Double seconds = Double.valueOf(secondParts[0]);
            // Example: "51/1,30/1,36/1" gives 51 + 30/60 + 36/3600 = 51.51. A zero denominator
            // does not throw; floating-point division yields Infinity or NaN instead.
            return Double.valueOf(seconds.doubleValue() / Double.valueOf(secondParts[1]).doubleValue() / 3600.0 + (minutes.doubleValue() / 60.0 + degrees.doubleValue()));
        }
        catch(NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_info, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView nameView = view.findViewById(R.id.image_info_name);
        TextView recordedView = view.findViewById(R.id.image_info_recorded);
        TextView gpsView = view.findViewById(R.id.image_info_gps);
        Bundle arguments = this.getArguments();
        // Without arguments, every view keeps its layout text.
        if(arguments == null) {
            return;
        }

        String imagePath = arguments.getString("imagePath");
        String fileName = AppLogger.getFileName(imagePath);
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            nameView.setText(fileName);
            // An absent DateTime tag yields null, which leaves this field empty.
            recordedView.setText(exif.getAttribute("DateTime"));
            String latitude = exif.getAttribute("GPSLatitude");
            String latitudeRef = exif.getAttribute("GPSLatitudeRef");
            String longitude = exif.getAttribute("GPSLongitude");
            String longitudeRef = exif.getAttribute("GPSLongitudeRef");
            if((TextUtils.isEmpty(latitude)) || (TextUtils.isEmpty(latitudeRef)) || (TextUtils.isEmpty(longitude)) || (TextUtils.isEmpty(longitudeRef))) {
                gpsView.setText(R.string.no_location_info);
                return;
            }

            // Any ref other than "N" or "E" is negated as south or west. A null result from
            // parseDmsCoordinate is shown as no location info.
            Double latitudeParsed = ImageInfoFragment.parseDmsCoordinate(latitude);
            Double longitudeParsed = ImageInfoFragment.parseDmsCoordinate(longitude);
            if(latitudeParsed == null || longitudeParsed == null) {
                gpsView.setText(R.string.no_location_info);
                return;
            }
            // Example: latitude 33.5 with ref "S" and longitude 151.2 with ref "E" are shown as
            // "-33.5, 151.2".
            double latitudeValue = "N".equals(latitudeRef) ? latitudeParsed : 0 - latitudeParsed;
            double longitudeValue = "E".equals(longitudeRef) ? longitudeParsed : 0 - longitudeParsed;
            gpsView.setText(latitudeValue + ", " + longitudeValue);
        }
        catch(IOException e) {
            e.printStackTrace();
            nameView.setText(fileName);
            gpsView.setText(R.string.no_location_info);
        }
    }
}
