/*
 * Handles list item clicks in two modes chosen by kind. Kind 0 serves the report list: in check
 * mode it toggles the clicked position in the adapter's selection; otherwise it opens the report,
 * as a fragment pushed into the tablet host or as a ReportDetails activity on phones. Every other
 * kind serves the language list. It saves the chosen country and language, starts a cleanup task
 * on a new thread, applies the locale to the application when the activity does not already use
 * it, and returns home. The three Object fields are cast per kind, so the constructor's arguments
 * must match the kind passed.
 */
package app.listener;

import androidx.fragment.app.FragmentTransaction;

import app.address.ReportExportHolder;
import app.adapters.FragmentTransactions;
import app.common.CleanupTask;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;

import viewmodel.LocaleViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import locale.LocaleUtils;

import settings.LanguagesFragment;

import ui.viewers.AudioViewerFragment;
import ui.viewers.ImageGalleryFragment;
import ui.viewers.MeasureViewerFragment;
import ui.viewers.VideoViewerFragment;

/**
 * Handles item clicks in report lists and in the language list.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Selects the branch: 0 for report items, any other value for language items.
     */
    public final int kind;
    /**
     * For kind 0 the report list adapter; otherwise the languages fragment.
     */
    public final Object owner;
    /**
     * For kind 0 the view that is enabled only while items are checked; otherwise the list of
     * locale strings indexed by position.
     */
    public final Object secondary;
    /**
     * For kind 0 the report title; otherwise the LocaleViewModel updated on click.
     */
    public final Object argument;



    public ItemClickListener(final Object owner, final Object secondary, final Object argument,
                                       final int marker) {
        this.kind = marker;
        this.owner = owner;
        this.secondary = secondary;
        this.argument = argument;
    }



    @Override
    public void onItemClick(final AdapterView<?> parent, final View itemView, final int position, 
                            final long id) {
        switch (kind) {
            // Written first but reached for every kind other than 0, since Java matches cases by
            // value, not by order.
            default: {
                final List locales = (List) secondary;
                final LocaleViewModel model = (LocaleViewModel) argument;
                final Locale selectedLocale = LocaleUtils.toLocale((String) locales.get(position));
                final String country = selectedLocale.getCountry();
                final String language;
                // Hebrew is forced for Israel whatever language the locale string carries, so the
                // saved pair for "IL" always uses "he".
                if ("IL".equalsIgnoreCase(country)) {
                    language = "he";
                } else {
                    language = selectedLocale.getLanguage();
                }
                model.country = country;
                model.language = language;
                // The model is saved before any navigation, so the choice is stored even when the
                // locale already matches.
                model.save();
                final Context context = ((LanguagesFragment) owner).getContext();
                new Thread(new CleanupTask(context, 0)).start();
                // When the activity already shows this locale, only navigation happens; otherwise
                // the locale is set and updated on the application context first.
                if (LocaleUtils.isActivityLocale(((LanguagesFragment) owner).getActivity(), selectedLocale)) {
                    ((LanguagesFragment) owner).navigateToHome();
                } else {
                    LocaleUtils.setLocale(ToolboxApplication.instance.getApplicationContext(),
                            selectedLocale);
                    LocaleUtils.updateLocale(ToolboxApplication.instance.getApplicationContext(),
                            selectedLocale);
                    ((LanguagesFragment) owner).navigateToHome();
                }
            }
            break;
            case 0: {
                final ReportListAdapter adapter = (ReportListAdapter) owner;
                final View deleteActionSection = (View) secondary;
                final String reportTitle = (String) argument;

                final ConstructionDocumentsTablet tabletHost = adapter.tabletHost;
                // Check mode stores list positions, not report ids; remove is given an Integer
                // object so it deletes by value rather than at that index, e.g. unchecking
                // position 3 must not drop the fourth entry.
                if (adapter.checkMode) {
                    final ArrayList selectedIds = adapter.selectedIds;
                    if (selectedIds.contains(position)) {
                        selectedIds.remove(Integer.valueOf(position));
                    } else {
                        selectedIds.add(position);
                    }
                    adapter.notifyDataSetChanged();
                    // The delete action stays enabled only while at least one item is checked.
                    deleteActionSection.setEnabled(selectedIds.size() > 0);
                } else {
                    // While delete buttons are shown, a plain click does nothing.
                    if (!adapter.deleteVisible) {
                        final Resources res = adapter.getContext().getResources();
                        // The isTablet boolean resource picks between the fragment and the
                        // activity branch.
                        if (res.getBoolean(R.bool.isTablet)) {
                            final ReportExportHolder holder = new ReportExportHolder();
                            final Bundle b = new Bundle();
                            // Items are report ids boxed as Long, unboxed here for the bundle.
                            b.putLong("project_id", (long) adapter.getItem(position));
                            b.putString("title", reportTitle);
                            b.putBoolean("backNavigation", true);
                            b.putLong("project_id_parent", adapter.parentProjectId);
                            b.putString("title_parent", adapter.parentTitle);
                            holder.setArguments(b);
                            // The title combines id and report title, e.g. id 42 and "Site A" give
                            // "REPORT_DETAILS_FRAGMENT42Site A".
                            holder.title =
                                    "REPORT_DETAILS_FRAGMENT" + (long) adapter.getItem(position) +
                                            reportTitle;
                            final FragmentManager manager = tabletHost.getSupportFragmentManager();
                            final FragmentTransaction transaction =
                                    manager.beginTransaction();

                            // Viewer fragments for images, measurements, video and audio are
                            // removed in one transaction, which is committed before the details
                            // holder is pushed.
                            for (int i = 0;
                                 i < tabletHost.getSupportFragmentManager().getFragments().size(); ++i)
                            {
                                final Fragment fragment =
                                        tabletHost.getSupportFragmentManager().getFragments().get(i);
                                if (fragment instanceof ImageGalleryFragment ||
                                        fragment instanceof MeasureViewerFragment ||
                                        fragment instanceof VideoViewerFragment ||
                                        fragment instanceof AudioViewerFragment)
                                {
                                    transaction.remove(fragment);
                                }
                            }
                            transaction.commit();
                            tabletHost.pushFragment(holder);
                            // Refreshes the title through the archive fragment after the push.
                            adapter.navigator.applyTitle();
                        } else {
                            // Phones open a separate activity with the id and title as extras.
                            final Intent intent =
                                    new Intent(adapter.getContext(), ReportDetails.class);
                            intent.putExtra("id", (long) adapter.getItem(position));
                            intent.putExtra("title", reportTitle);
                            adapter.getContext().startActivity(intent);
                        }
                    }
                }
            }
            break;
        }
    }
}
