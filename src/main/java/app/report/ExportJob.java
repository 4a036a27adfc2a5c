package app.report;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolCallDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.ProjectExportFunc;

import export.ExportCompletion;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import locale.LocaleUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * Background jobs of the construction documents: kind 14 exports projects, kind 1 looks up the
 * address of a location.
 */
public final class ExportJob {
    public final Context context;
    public final int kind;

    public ExportJob(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * Writes one document per project and per report (format 1 PDF, otherwise text) and zips them
     * into one file, whose path is emitted. progress is told after each project.
     */
    public final Observable exportProjects(List projectIds, int format, ExportCompletion progress) {
        return Observable.from(projectIds)
                .map(new Func1<Object, Long>() {
                    @Override
                    public Long call(Object id) {
                        return ((Number) id).longValue();
                    }
                })
                .concatMap(new ToolCallDispatcher(format, 6, this, progress))
                .toList()
                .flatMap(new ProjectExportFunc(format, 5, this));
    }

    /**
     * Returns the first address line found for the location, or an empty string.
     */
    public final String geocode(double latitude, double longitude) throws IOException {
        Locale locale = LocaleUtils.getLocale(context);
        Geocoder geocoder = new Geocoder(context, locale != null ? locale : Locale.getDefault());
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        if (addresses == null || addresses.isEmpty() || addresses.get(0).getMaxAddressLineIndex() < 0) {
            return "";
        }
        return addresses.get(0).getAddressLine(0);
    }
}
