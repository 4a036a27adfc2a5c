/*
 * Shows the list of report options. On view creation it may show a help dialog, then reads every
 * row of the ReportOption table, translates names that match string resources, and binds them as
 * EntryRecord items to a PreferenceAdapter. The context captured in onAttach is used throughout,
 * so onAttach must run before onViewCreated, which the fragment lifecycle ensures.
 * onNewFieldClicked opens a text-entry dialog whose OK button passes the text, the clicked view's
 * tag and newFieldCallback to InputDialogClickListener.
 */
package app.address;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.data.DatabaseHelper;
import app.documents.InfoDialogFragment;
import app.listener.PreferenceAdapter;
import records.EntryRecord;
import app.projectui.DialogDismissListener;
import app.projectui.PercentHolder;
import app.rapport.detail.SettingsPanelFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.InputDialogClickListener;
import de.veldalin.bosch.toolbox2.activity.KeyboardShowListener;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard.WizardCallbacks;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import java.util.ArrayList;

public class ReportSettingsFragment extends SettingsPanelFragment {
    public ListView itemsList;
    /**
     * Set in onAttach; it stays null until the fragment is attached.
     */
    public Context context;

    public ReportSettingsFragment() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cd_report_settings_tablet, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context ctx = this.context;
        // The help dialog appears only when both preference flags are true. Each defaults to true
        // when unset, so the dialog keeps showing until one of them is stored as false.
        if (PreferenceConnector.readBoolean(ctx, "BAUDOKU_HELP", true) && PreferenceConnector.readBoolean(ctx, "BAUDOKU_HELP_REPORT", true)) {
            PercentHolder listener = new PercentHolder(20, this);
            String hint = this.getString(R.string.report_settings_hint);
            // The message is the report hint followed by two general settings hints, separated by
            // blank lines.
            String message = hint + "\n\n" + this.getString(R.string.settings_info_hint1) + "\n\n" + this.getString(R.string.settings_info_hint2);
            String title = this.getString(R.string.report_settings);
            String neg = this.getString(R.string.dont_show_again);
            String pos = this.getString(android.R.string.ok);
            InfoDialogFragment newInstance = InfoDialogFragment.newInstance(title, message, neg, pos, listener);
            // Casting the context requires the fragment to be attached to a FragmentActivity; any
            // other context throws ClassCastException.
            newInstance.show(((FragmentActivity)this.context).getSupportFragmentManager(), "info_dialog");
        }

        this.itemsList = (ListView)view.findViewById(R.id.info_items_list);
        ((FloatingActionButton)view.findViewById(R.id.fabCDProjectSettings)).setOnClickListener(new ActionClickListener(18, this));
        ArrayList itemsQueryResult = new ArrayList();
        SQLiteDatabase database = new DatabaseHelper(this.context).getReadableDatabase();

        // Column indexes used below follow this select order: 0 _id, 1 name, 2 enabled, 3
        // deletable.
        Cursor cursor = database.rawQuery("SELECT _id, name, enabled, deletable FROM ReportOption", null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(1);
                    String translatedName = name;

                    // option names may be string resource keys
                    try {
                        // getIdentifier returns 0 when no string resource has this name, and
                        // getString(0) throws NotFoundException. That exception is swallowed, so
                        // the raw column value is kept as the display name.
                        int resId = this.getResources().getIdentifier(name, "string", this.context.getPackageName());
                        translatedName = this.getResources().getString(resId);
                    } catch (Resources.NotFoundException ignored) {
                    }

                    // The id is read as an int and widened to long for EntryRecord.
                    long id = (long)cursor.getInt(0);
                    boolean enabled;
                    // Only the value 1 counts as true; 0 or any other number gives false. The same
                    // rule applies to deletable below.
                    if (cursor.getInt(2) == 1) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }

                    boolean deletable;
                    if (cursor.getInt(3) == 1) {
                        deletable = true;
                    } else {
                        deletable = false;
                    }

                    EntryRecord item = new EntryRecord(this.context, id, translatedName, enabled, deletable);
                    itemsQueryResult.add(item);
                } while(cursor.moveToNext());
            }
        } catch (Throwable throwable) {
            // On any failure while reading rows, the cursor is closed and the original exception
            // is rethrown. A failure during close is attached to it as suppressed.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    throwable.addSuppressed(suppressed);
                }
            }
            throw throwable;
        }

        // Normal path: the cursor and then the database are closed only after every row has been
        // copied into the list.
        cursor.close();
        database.close();

        // The adapter receives the same table name that the query above read from.
        PreferenceAdapter itemsAdapter = new PreferenceAdapter(this.context, itemsQueryResult, "ReportOption");
        this.itemsList.setAdapter(itemsAdapter);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final int getTitleResId() {
        return R.string.report_settings;
    }

    /**
     * Passed to the OK listener of each new-field dialog; a single instance per fragment is shared
     * by all of them.
     */
    public final WizardCallbacks newFieldCallback = new WizardCallbacks(14, this);

    public void onNewFieldClicked(View v) {
        // The view's tag must be a String or null, because of the cast; it is forwarded unchanged
        // to the OK listener.
        String tag = (String) v.getTag();
        Context ctx = this.context;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(R.string.new_field));
        builder.setMessage(null);

        EditText editText = new EditText(ctx);
        // Input is capped at 40 characters.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(40)
        });

        // Only the left and right padding are replaced; top and bottom keep the EditText's own
        // values.
        int padding = ctx.getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_padding);
        editText.setPadding(padding, editText.getPaddingTop(), padding, editText.getPaddingBottom());
        builder.setView(editText);


        builder.setPositiveButton(ctx.getString(android.R.string.ok), new InputDialogClickListener(editText, newFieldCallback, tag, 3));
        builder.setNegativeButton(ctx.getString(android.R.string.cancel), new DialogDismissListener(14));

        Dialog dialog = builder.create();
        // The show listener is attached before show(), so it fires for this showing.
        dialog.setOnShowListener(new KeyboardShowListener(ctx, 2));
        dialog.show();
    }
}
