/*
 * Routes the RxJava 1 subscriber callbacks to one target object, chosen by kind. Each kind casts
 * target to one fixed type: 0 the rapport EditClientFragment, 1 DrawingExporter, 2 TimerService, 3
 * a TaskHolder whose tertiary is a LoadListener, 4 the tablet ReportExportBridge, 5 AddressScreen,
 * 6 EditParticipant, 7 ReportExportBridge, 8 AddressFragment, 9 ParticipantEditFragment, 10
 * CompanyLogoFragment, and any other value the rapport3 EditClientFragment. onNext handles each
 * emitted value, and then onCompleted or onError ends the stream, mostly by hiding a progress bar
 * and releasing the target's pending lookup. If kind does not match the given target, the first
 * callback fails with a ClassCastException.
 */
package app.rapport;

import app.model2.Session;
import app.tasks.TaskHolder;

import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.TimerService;
import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.constructiondocuments.AddressScreen;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditParticipant;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletExportCallback;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletExportDataActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.measuring.callbacks.DrawingExporter;
import app.listener.LoadListener;
import app.sketch.Photo;
import app.address.AddressFragment;
import app.address.ParticipantEditFragment;
import app.rapport3.CompanyLogoFragment;
import ui.viewers.ViewerDialogFragment;
import app.projectui.ViewerClickListener;
import app.calendar.ReportExportBridge;
import app.calendar.ExportTask;
import app.report.ReportUtils;
import dialogs.DialogUtils;
import locale.LocaleUtils;
import app.report.ReportEntry;

import rx.Subscriber;

public final class CallbackSubscriber extends Subscriber {
    // Selects which kind of object target is and how the callbacks are delivered to it
    public final int kind;
    /**
     * Only a reference is held here. Its runtime type must match kind, because every callback
     * casts it without checking.
     */
    public final Object target;

    public CallbackSubscriber(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private final void doNothingFirst() {
    }

    private final void doNothingSecond() {
    }

    /**
     * Called once after the last onNext when the source finishes without error. Most kinds undo
     * what the load started by hiding the spinner and releasing the lookup.
     */
    @Override
    public final void onCompleted() {
        // Any kind not listed here falls to default, which treats target as the rapport3
        // EditClientFragment.
        switch (this.kind) {
            case 0: {
                EditClientFragment editClientFragment = (EditClientFragment)this.target;
                editClientFragment.progressBar.setVisibility(View.GONE);
                // clearSubscription unsubscribes only while the subscription is still active, but
                // it clears clientPresenter on every call.
                editClientFragment.clearSubscription();
                break;
            }
            case 1:
                ((DrawingExporter)this.target).callback.onFinished();
                break;
            case 10:
                ((CompanyLogoFragment)this.target).progressBar.setVisibility(View.GONE);
                break;
        case 6:
            EditParticipant editParticipant = (EditParticipant)this.target;
            editParticipant.progressBar.setVisibility(View.GONE);
            editParticipant.cancelLookup();
            break;
        case 8:
            AddressFragment addressFragment = (AddressFragment)this.target;
            addressFragment.progressBar.setVisibility(View.GONE);
        case 7:
            break;
        case 9:
            final ParticipantEditFragment participantEditFragment = (ParticipantEditFragment)this.target;
            participantEditFragment.progressBar.setVisibility(View.GONE);
            participantEditFragment.cancelLocationUpdates();
            break;
        case 5:
            final AddressScreen addressScreen = (AddressScreen)this.target;
            addressScreen.progressBar.setVisibility(View.GONE);
            break;
        case 4:
            break;
        case 3:
            ((LoadListener)((TaskHolder)this.target).tertiary).onLoadFinished();
            break;
        case 2:
            ((TimerService)this.target).stopSelf(1003);
            break;
        default:
            final app.rapport3.EditClientFragment clientFragment = (app.rapport3.EditClientFragment)this.target;
            clientFragment.progressBar.setVisibility(View.GONE);
            clientFragment.unsubscribeLocation();
            break;
        }
    }

    /**
     * Ends the stream on failure. Kinds 0, 6, 9 and the default add a location-disabled dialog to
     * the cleanup that onCompleted does. Kinds 5 and 8 show a connectivity dialog, kinds 3, 4 and
     * 7 only log, and kinds 1, 2 and 10 act as they do on completion.
     */
    @Override
    public final void onError(final Throwable t) {
        switch (this.kind) {
            case 10:
                CompanyLogoFragment logoFragment = (CompanyLogoFragment)this.target;
                logoFragment.progressBar.setVisibility(View.GONE);
                break;
            case 0:
                final EditClientFragment editClientFragment = (EditClientFragment)this.target;
                editClientFragment.progressBar.setVisibility(View.GONE);
                // The fragment's context is cast to FragmentActivity so it can host the info
                // dialog.
                DialogUtils.showInfoDialog((FragmentActivity)editClientFragment.context, editClientFragment.getString(R.string.location_access_disabled), "no_location");
                editClientFragment.clearSubscription();
                break;
            case 1:
                ((DrawingExporter)this.target).callback.onFinished();
                break;
            case 6:
                final EditParticipant editParticipant = (EditParticipant)this.target;
                editParticipant.progressBar.setVisibility(View.GONE);
                DialogUtils.showInfoDialog(editParticipant, editParticipant.getString(R.string.location_access_disabled), "no_location");
                editParticipant.cancelLookup();
                break;
            case 9:
                ParticipantEditFragment participantEditFragment = (ParticipantEditFragment)this.target;
                participantEditFragment.progressBar.setVisibility(View.GONE);
                DialogUtils.showInfoDialog(participantEditFragment.host, participantEditFragment.getString(R.string.location_access_disabled), "no_location");
                participantEditFragment.cancelLocationUpdates();
                break;
            case 8: {
                AddressFragment addressFragment = (AddressFragment)this.target;
                addressFragment.progressBar.setVisibility(View.GONE);
                // Only the message is logged, not the stack trace.
                Timber.e("Getting address failed with error: %s", new Object[] { t.getMessage() });
                final ViewerDialogFragment df = new ViewerDialogFragment();
                // Reuses the three-line info layout: the second and third message lines are
                // hidden, and the first carries the connectivity warning.
                final View dialogView = LayoutInflater.from(addressFragment.host).inflate(R.layout.layout_info_dialog, null);
                dialogView.findViewById(R.id.message2).setVisibility(View.GONE);
                dialogView.findViewById(R.id.message3).setVisibility(View.GONE);
                ((TextView)dialogView.findViewById(R.id.message1)).setText(addressFragment.getString(R.string.no_internet_connectivity_warning));
                df.contentView = dialogView;
                dialogView.findViewById(R.id.possitive_bt).setOnClickListener(new ViewerClickListener(df, 1));
                // INVISIBLE rather than GONE keeps the negative button's space, so the positive
                // button stays where the layout places it.
                dialogView.findViewById(R.id.negative_bt).setVisibility(View.INVISIBLE);
                // A fragment dialog is not shown on a finishing activity. In that case the error
                // is only logged.
                if (!addressFragment.host.isFinishing()) {
                    df.show(addressFragment.host.getSupportFragmentManager(), "info_dialog");
                    break;
                }
                break;
            }
            case 5: {
                // Builds the same dialog as kind 8, but the AddressScreen activity hosts it
                // itself, and the listener gets mode 0 instead of 1.
                final AddressScreen addressScreen = (AddressScreen)this.target;
                addressScreen.progressBar.setVisibility(View.GONE);
                Timber.e("Getting address failed with error: %s", new Object[] { t.getMessage() });
                final ViewerDialogFragment df = new ViewerDialogFragment();
                final View dialogView = LayoutInflater.from(addressScreen).inflate(R.layout.layout_info_dialog, null);
                dialogView.findViewById(R.id.message2).setVisibility(View.GONE);
                dialogView.findViewById(R.id.message3).setVisibility(View.GONE);
                ((TextView)dialogView.findViewById(R.id.message1)).setText(addressScreen.getString(R.string.no_internet_connectivity_warning));
                df.contentView = dialogView;
                dialogView.findViewById(R.id.possitive_bt).setOnClickListener(new ViewerClickListener(df, 0));
                dialogView.findViewById(R.id.negative_bt).setVisibility(View.INVISIBLE);
                if (!addressScreen.isFinishing()) {
                    df.show(addressScreen.getSupportFragmentManager(), "info_dialog");
                    break;
                }
                break;
            }
            case 4:
                // Kinds 4 and 7 log the same message. This subscriber does not dismiss the export
                // progress views, and the page loop in onNext stops advancing.
                Timber.e("Error generating PDF file from bitmap %s", new Object[] { t.getMessage() });
                break;
            case 3:
                Timber.e("Loading measuring camera pictures failed with error: %s", new Object[] { t.getMessage() });
                break;
            case 2:
                ((TimerService)this.target).stopSelf(1003);
                break;
            case 7:
                Timber.e("Error generating PDF file from bitmap %s", new Object[] { t.getMessage() });
                break;
            default:
                final app.rapport3.EditClientFragment clientFragment = (app.rapport3.EditClientFragment)this.target;
                clientFragment.progressBar.setVisibility(View.GONE);
                // The dialog is shown only while the fragment is added and its activity exists and
                // is not finishing. The spinner is hidden and the location stream is released in
                // every case.
                if (clientFragment.getActivity() != null && !clientFragment.getActivity().isFinishing() && clientFragment.isAdded()) {
                    DialogUtils.showInfoDialog(clientFragment.getActivity(), clientFragment.getString(R.string.location_access_disabled), "no_location");
                }
                clientFragment.unsubscribeLocation();
                break;
        }
    }

    /**
     * Receives each emitted value. Its type depends on kind: Bitmap, String, Uri, Address, Photo,
     * a kotlin Pair or Boolean.
     */
    @Override
    public final void onNext(final Object o) {
        switch (this.kind) {
            case 10:
                Bitmap companyBitmap = (Bitmap)o;
                // A null bitmap leaves the current logo in place.
                if (companyBitmap != null) {
                    CompanyLogoFragment logoFragment = (CompanyLogoFragment)this.target;
                    logoFragment.logoBitmap = companyBitmap;
                    logoFragment.updateLogoView();
                }
                break;
            case 0:
                final String address = (String)o;
                final View view = ((EditClientFragment)this.target).getView();
                // getView is null before onCreateView and after the view is destroyed. In that
                // case the address is dropped.
                if (view != null) {
                    ((EditText)view.findViewById(R.id.editTextAddress)).setText(address);
                    break;
                }
                break;
            case 1:
                final Uri uri = (Uri)o;
                break;
            case 6:
                ((EditParticipant)this.target).addressField.setText((String)o);
                break;
            case 9:
                ((ParticipantEditFragment)this.target).addressField.setText((String)o);
                break;
            case 8:
                AddressFragment addressFragment = (AddressFragment)this.target;
                // fillAddress receives the Address object itself. The spinner stays visible until
                // onCompleted or onError.
                addressFragment.fillAddress((Address)o);
                break;
            case 7:
                final ReportExportBridge exportBridge = (ReportExportBridge)this.target;
                final ExportDataActivity exportActivity = exportBridge.activity;
                // Stores the rendered page under the report that was just loaded, then moves to
                // the next one. With 3 reports, the third page makes reportIndex 3. That equals
                // reports.size(), so the collected pages are exported and the progress view is
                // dismissed.
                exportActivity.templateParams.put(exportActivity.report, (String)o);
                // An exception from a step is printed and swallowed, so the stream itself does not
                // fail.
                try {
                    ++exportActivity.reportIndex;
                    if (exportActivity.progressView != null) {
                        exportActivity.progressView.setProgress(exportActivity.reportIndex, exportActivity.reports.size());
                    }
                    if (exportActivity.reportIndex < exportActivity.reports.size()) {
                        exportActivity.report = (Session)exportActivity.reports.get(exportActivity.reportIndex);
                        // Reloading the template renders the new report.
                        exportActivity.webView.loadUrl("file:///android_asset/rapport/export_templates/template1/index.html");
                    }
                    else {
                        exportActivity.filePath = ReportUtils.exportReports(exportActivity, exportActivity.templateParams, LocaleUtils.getDocumentLocale(exportActivity));
                        if (exportActivity.progressView != null) {
                            exportActivity.progressView.dismiss();
                        }
                        if (exportActivity.progressDialog != null) {
                            // finishProgress runs only when a progress dialog exists. progressView
                            // and progressDialog are checked separately, so either may be null.
                            DialogUtils.finishProgress(exportActivity.progressDialog, exportActivity, exportActivity.filePath, 0, new ExportTask(exportBridge, 0), new ExportTask(exportBridge, 1));
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3: {
                ((LoadListener)((TaskHolder)this.target).tertiary).addItem((Photo)o);
                break;
            }
            case 5:
                // Only the second element of the pair is read. It holds a JSON response, which is
                // searched only while the address still has no postal code.
                final kotlin.Pair resultObj = (kotlin.Pair)o;
                final AddressScreen addressScreen = (AddressScreen)this.target;
                // Example: a response has status "OK" and results[0].address_components =
                // [{long_name "Main St", types ["route"]}, {long_name "10115", types
                // ["postal_code"]}]. The outer loop reaches the second component, one of its types
                // matches, and postalCode becomes "10115".
                if (addressScreen.address.getPostalCode() == null && resultObj.getSecond() != null) {
                    final JSONObject response = (JSONObject)resultObj.getSecond();
                    String postalCode = "";
                    try {
                        if (response.getString("status").compareTo("OK") == 0) {
                            final JSONArray results = response.getJSONArray("results");
                            if (results.length() > 0) {
                                final JSONArray addressComponents = results.getJSONObject(0).getJSONArray("address_components");
                            components:
                                for (int i = 0; i < addressComponents.length(); ++i) {
                                    final JSONObject component = addressComponents.getJSONObject(i);
                                    final String longName = component.getString("long_name");
                                    final JSONArray types = component.getJSONArray("types");
                                    for (int j = 0; j < types.length(); ++j) {
                                        if (types.getString(j).compareTo("postal_code") == 0) {
                                            postalCode = longName;
                                            // The labelled break leaves both loops at the first
                                            // postal_code match, so later components cannot
                                            // overwrite it.
                                            break components;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.toString();
                    }
                    // Runs even when no code was found, such as on a non-OK status or a JSON
                    // error. The address then gets an empty postal code instead of null, so later
                    // results skip this lookup.
                    addressScreen.address.setPostalCode(postalCode);
                }
                // applyAddress runs for every result, whether or not a postal code was looked up.
                addressScreen.applyAddress(addressScreen.address);
                break;
            case 4:
                // Tablet counterpart of case 7. It runs the same page-by-page loop on the same
                // template, but on TabletExportDataActivity, and passes TabletExportCallback
                // actions to finishProgress.
                final String exportedPage = (String)o;
                final de.veldalin.bosch.toolbox2.rapport.tablet.ReportExportBridge tabletBridge = (de.veldalin.bosch.toolbox2.rapport.tablet.ReportExportBridge)this.target;
                final TabletExportDataActivity tabletActivity = tabletBridge.activity;
                tabletActivity.templateParams.put(tabletActivity.report, exportedPage);
                try {
                    ++tabletActivity.reportIndex;
                    if (tabletActivity.progressView != null) {
                        tabletActivity.progressView.setProgress(tabletActivity.reportIndex, tabletActivity.reports.size());
                    }
                    if (tabletActivity.reportIndex < tabletActivity.reports.size()) {
                        tabletActivity.report = (Session)tabletActivity.reports.get(tabletActivity.reportIndex);
                        tabletActivity.webView.loadUrl("file:///android_asset/rapport/export_templates/template1/index.html");
                    }
                    else {
                        tabletActivity.filePath = ReportUtils.exportReports(tabletActivity, tabletActivity.templateParams, LocaleUtils.getDocumentLocale(tabletActivity));
                        if (tabletActivity.progressView != null) {
                            tabletActivity.progressView.dismiss();
                        }
                        if (tabletActivity.progressDialog != null) {
                            DialogUtils.finishProgress(tabletActivity.progressDialog, tabletActivity, tabletActivity.filePath, 0, new TabletExportCallback(tabletBridge, 0), new TabletExportCallback(tabletBridge, 1));
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                final Boolean b = (Boolean)o;
                break;
            default:
                ((app.rapport3.EditClientFragment)this.target).addressField.setText((String)o);
                break;
        }
    }
}
