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

/**
 * Routes one rx Subscriber to several kinds of screen. kind decides how target is cast, so a kind
 * paired with the wrong target type throws ClassCastException on the first callback.
 */
public final class CallbackSubscriber extends Subscriber {
    // Selects which kind of object target is and how the callbacks are delivered to it
    public final int kind;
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

    @Override
    public final void onCompleted() {
        // Any kind not listed here falls to default, which treats target as the rapport3
        // EditClientFragment.
        switch (this.kind) {
            case 0: {
                EditClientFragment editClientFragment = (EditClientFragment)this.target;
                editClientFragment.progressBar.setVisibility(View.GONE);
                // Hides the bar first. clearSubscription then unsubscribes only a live
                // subscription, and it always drops clientPresenter.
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
        // Case 8 falls through to the break of case 7, so it only hides its bar.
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
            final app.rapport3.EditClientFragment companyDataFragment = (app.rapport3.EditClientFragment)this.target;
            companyDataFragment.progressBar.setVisibility(View.GONE);
            companyDataFragment.unsubscribeLocation();
            break;
        }
    }

    @Override
    public final void onError(final Throwable t) {
        // Kinds 1, 2, 3, 4, 7 and 10 show no dialog. Kinds 3, 4 and 7 only log the message.
        switch (this.kind) {
            case 10:
                CompanyLogoFragment logoFragment = (CompanyLogoFragment)this.target;
                logoFragment.progressBar.setVisibility(View.GONE);
                break;
            case 0:
                final EditClientFragment editClientFragment = (EditClientFragment)this.target;
                editClientFragment.progressBar.setVisibility(View.GONE);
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
                Timber.e("Getting address failed with error: %s", new Object[] { t.getMessage() });
                final ViewerDialogFragment df = new ViewerDialogFragment();
                final View inflate = LayoutInflater.from(addressFragment.host).inflate(R.layout.layout_info_dialog, null);
                inflate.findViewById(R.id.message2).setVisibility(View.GONE);
                inflate.findViewById(R.id.message3).setVisibility(View.GONE);
                ((TextView)inflate.findViewById(R.id.message1)).setText(addressFragment.getString(R.string.no_internet_connectivity_warning));
                df.contentView = inflate;
                inflate.findViewById(R.id.possitive_bt).setOnClickListener(new ViewerClickListener(df, 1));
                inflate.findViewById(R.id.negative_bt).setVisibility(View.INVISIBLE);
                // The dialog is committed only while the host activity is not finishing. When it
                // is finishing, the error is only logged and the bar hidden.
                if (!addressFragment.host.isFinishing()) {
                    df.show(addressFragment.host.getSupportFragmentManager(), "info_dialog");
                    break;
                }
                break;
            }
            case 5: {
                final AddressScreen addressScreen = (AddressScreen)this.target;
                addressScreen.progressBar.setVisibility(View.GONE);
                Timber.e("Getting address failed with error: %s", new Object[] { t.getMessage() });
                final ViewerDialogFragment df = new ViewerDialogFragment();
                final View inflate2 = LayoutInflater.from(addressScreen).inflate(R.layout.layout_info_dialog, null);
                inflate2.findViewById(R.id.message2).setVisibility(View.GONE);
                inflate2.findViewById(R.id.message3).setVisibility(View.GONE);
                ((TextView)inflate2.findViewById(R.id.message1)).setText(addressScreen.getString(R.string.no_internet_connectivity_warning));
                df.contentView = inflate2;
                inflate2.findViewById(R.id.possitive_bt).setOnClickListener(new ViewerClickListener(df, 0));
                inflate2.findViewById(R.id.negative_bt).setVisibility(View.INVISIBLE);
                // Same rule as kind 8: there is no dialog for a finishing activity.
                if (!addressScreen.isFinishing()) {
                    df.show(addressScreen.getSupportFragmentManager(), "info_dialog");
                    break;
                }
                break;
            }
            case 4:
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
                final app.rapport3.EditClientFragment companyDataFragment = (app.rapport3.EditClientFragment)this.target;
                companyDataFragment.progressBar.setVisibility(View.GONE);
                // The fragment may already be detached when the error arrives. getString on a
                // detached fragment throws, so the dialog needs an attached, live activity. The
                // subscription is cleared either way.
                if (companyDataFragment.getActivity() != null && !companyDataFragment.getActivity().isFinishing() && companyDataFragment.isAdded()) {
                    DialogUtils.showInfoDialog(companyDataFragment.getActivity(), companyDataFragment.getString(R.string.location_access_disabled), "no_location");
                }
                companyDataFragment.unsubscribeLocation();
                break;
        }
    }

    @Override
    public final void onNext(final Object o) {
        switch (this.kind) {
            case 10:
                Bitmap companyBitmap = (Bitmap)o;
                // A null bitmap keeps the logo already shown.
                if (companyBitmap != null) {
                    CompanyLogoFragment logoFragment = (CompanyLogoFragment)this.target;
                    logoFragment.logoBitmap = companyBitmap;
                    logoFragment.updateLogoView();
                }
                break;
            case 0:
                final String text = (String)o;
                final View view = ((EditClientFragment)this.target).getView();
                // The view is gone once the fragment's view is destroyed. A late address is then
                // dropped.
                if (view != null) {
                    ((EditText)view.findViewById(R.id.editTextAddress)).setText((CharSequence)text);
                    break;
                }
                break;
            case 1:
                final Uri uri = (Uri)o;
                // The emitted Uri is not used. Kind 1 acts only on completion or error.
                break;
            case 6:
                final String text2 = (String)o;
                ((EditParticipant)this.target).addressField.setText((CharSequence)text2);
                break;
            case 9:
                final String str2 = (String)o;
                ((ParticipantEditFragment)this.target).addressField.setText((CharSequence)str2);
                break;
            case 8:
                AddressFragment addressFragment = (AddressFragment)this.target;
                addressFragment.fillAddress((Address)o);
                break;
            case 7:
                final ReportExportBridge exportBridge2 = (ReportExportBridge)this.target;
                final ExportDataActivity activity2 = exportBridge2.activity;
                // Stores the rendered page under the report that was just loaded, then moves to
                // the next one. With 3 reports, the third page makes reportIndex 3. That equals
                // reports.size(), so the collected pages are exported and the progress view is
                // dismissed.
                activity2.templateParams.put(activity2.report, (String)o);
                try {
                    ++activity2.reportIndex;
                    if (activity2.progressView != null) {
                        activity2.progressView.setProgress(activity2.reportIndex, activity2.reports.size());
                    }
                    if (activity2.reportIndex < activity2.reports.size()) {
                        activity2.report = (Session)activity2.reports.get(activity2.reportIndex);
                        // Reloading the template renders the new report.
                        activity2.webView.loadUrl("file:///android_asset/rapport/export_templates/template1/index.html");
                    }
                    else {
                        activity2.filePath = ReportUtils.exportReports(activity2, activity2.templateParams, LocaleUtils.getDocumentLocale(activity2));
                        if (activity2.progressView != null) {
                            activity2.progressView.dismiss();
                        }
                        if (activity2.progressDialog != null) {
                            DialogUtils.finishProgress(activity2.progressDialog, activity2, activity2.filePath, 0, new ExportTask(exportBridge2, 0), new ExportTask(exportBridge2, 1));
                        }
                    }
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case 3: {
                ((LoadListener)((TaskHolder)this.target).tertiary).addItem((Photo)o);
                break;
            }
            case 5:
                final kotlin.Pair resultObj = (kotlin.Pair)o;
                final AddressScreen addressScreen = (AddressScreen)this.target;
                // A postal code is looked up only when the address has none and a response exists.
                // applyAddress runs in every case.
                if (addressScreen.address.getPostalCode() == null && resultObj.getSecond() != null) {
                    final JSONObject jsonObject = (JSONObject)resultObj.getSecond();
                    String postalCode = "";
                    try {
                        if (jsonObject.getString("status").compareTo("OK") == 0) {
                            final JSONArray jsonArray = jsonObject.getJSONArray("results");
                            if (jsonArray.length() > 0) {
                                // Only the first result is searched. The first component whose
                                // types contain "postal_code" wins. For example, components
                                // [{long_name "Main St", types ["route"]}, {long_name "10115",
                                // types ["postal_code"]}] give "10115".
                                final JSONArray jsonArray2 = jsonArray.getJSONObject(0).getJSONArray("address_components");
                            Label_0449:
                                for (int i = 0; i < jsonArray2.length(); ++i) {
                                    final JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                                    final String string = jsonObject2.getString("long_name");
                                    final JSONArray jsonArray3 = jsonObject2.getJSONArray("types");
                                    for (int j = 0; j < jsonArray3.length(); ++j) {
                                        if (jsonArray3.getString(j).compareTo("postal_code") == 0) {
                                            postalCode = string;
                                            // The labeled break leaves both loops at the first
                                            // match.
                                            break Label_0449;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (JSONException ex2) {
                        ex2.toString();
                    }
                    addressScreen.address.setPostalCode(postalCode);
                }
                addressScreen.applyAddress(addressScreen.address);
                break;
            case 4:
                final String exportedPage = (String)o;
                final de.veldalin.bosch.toolbox2.rapport.tablet.ReportExportBridge exportBridge = (de.veldalin.bosch.toolbox2.rapport.tablet.ReportExportBridge)this.target;
                final TabletExportDataActivity activity = exportBridge.activity;
                activity.templateParams.put(activity.report, exportedPage);
                try {
                    ++activity.reportIndex;
                    if (activity.progressView != null) {
                        activity.progressView.setProgress(activity.reportIndex, activity.reports.size());
                    }
                    // Same per-report loop as kind 7, with TabletExportCallback for the dialog
                    // buttons.
                    if (activity.reportIndex < activity.reports.size()) {
                        activity.report = (Session)activity.reports.get(activity.reportIndex);
                        activity.webView.loadUrl("file:///android_asset/rapport/export_templates/template1/index.html");
                    }
                    else {
                        activity.filePath = ReportUtils.exportReports(activity, activity.templateParams, LocaleUtils.getDocumentLocale(activity));
                        if (activity.progressView != null) {
                            activity.progressView.dismiss();
                        }
                        if (activity.progressDialog != null) {
                            DialogUtils.finishProgress(activity.progressDialog, activity, activity.filePath, 0, new TabletExportCallback(exportBridge, 0), new TabletExportCallback(exportBridge, 1));
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 2:
                // The Boolean value is ignored. The service stops only on completion or error.
                final Boolean b = (Boolean)o;
                break;
            default:
                final String text3 = (String)o;
                ((app.rapport3.EditClientFragment)this.target).addressField.setText((CharSequence)text3);
                break;
        }
    }
}
