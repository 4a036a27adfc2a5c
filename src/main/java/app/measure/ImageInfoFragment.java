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
        // Example: "51/1,30/1,3600/100" gives 51 + 30/60 + 36/3600 = 51.51. Needs three comma
        // parts, each containing a slash; otherwise ArrayIndexOutOfBoundsException propagates. A
        // zero denominator gives Infinity or NaN. Only NumberFormatException returns null.
        String[] list = coordinate.split(",", 3);
        String[] list1 = list[0].split("/", 2);

        try {
            Double d0 = Double.valueOf(list1[0]);
            d0 = d0.doubleValue() / Double.valueOf(list1[1]).doubleValue();
            String[] list2 = list[1].split("/", 2);
            Double d1 = Double.valueOf(list2[0]);
            d1 = d1.doubleValue() / Double.valueOf(list2[1]).doubleValue();
            String[] list3 = list[2].split("/", 2);
            Double d2 = Double.valueOf(list3[0]);
            return Double.valueOf(d2.doubleValue() / Double.valueOf(list3[1]).doubleValue() / 3600.0 + (d1.doubleValue() / 60.0 + d0.doubleValue()));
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
        // Without arguments the text views keep their layout defaults.
        if(arguments == null) {
            return;
        }

        String imagePath = arguments.getString("imagePath");
        String fileName = AppLogger.getFileName(imagePath);
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            nameView.setText(fileName);
            recordedView.setText(exif.getAttribute("DateTime"));
            String latitude = exif.getAttribute("GPSLatitude");
            String latitudeRef = exif.getAttribute("GPSLatitudeRef");
            String longitude = exif.getAttribute("GPSLongitude");
            String longitudeRef = exif.getAttribute("GPSLongitudeRef");
            // Location is shown only when all four tags are non-empty.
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
            double latitudeValue = "N".equals(latitudeRef) ? latitudeParsed : 0 - latitudeParsed;
            double longitudeValue = "E".equals(longitudeRef) ? longitudeParsed : 0 - longitudeParsed;
            // Plain double formatting, for example "51.51, -0.12".
            gpsView.setText(latitudeValue + ", " + longitudeValue);
        }
        catch(IOException e) {
            e.printStackTrace();
            nameView.setText(fileName);
            gpsView.setText(R.string.no_location_info);
        }
    }
}
