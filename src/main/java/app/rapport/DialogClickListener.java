/*
 * Serves as the one dialog click handler for many screens: the action number picks a branch, and
 * target and argument must have the types that branch casts them to. Most branches delete data.
 * They collect the affected FileEntry paths, delete the report, client or row records, and refresh
 * the owning screen. Any collected paths then go to a TaskHolder. Other branches ask for runtime
 * permissions, send a warranty password request, or hand the click on to a floodlight fragment.
 * Where a branch opens its own ReportStore, it closes it after the list is reloaded, because
 * reloading reads through that same store.
 */
package app.rapport;

import app.rapport3.ReportListFragment;
import app.data.DatabaseHelper;
import app.data.LoadTask;
import records.EntryRecord;
import app.tasks.TaskHolder;
import app.common.ItemSelectionSource;
import app.model2.DeviceEntry;
import app.model2.FileEntry;
import app.model2.Session;
import app.network.RetrofitClient;
import app.report.ReportListener;
import app.listener.ReportListAdapter;
import app.listener.PreferenceAdapter;
import database.ReportStore;
import app.warranty2.PasswordRequestCallback;
import app.warranty2.WarrantyLoginFragment;
import app.address.ReportsArchiveFragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.cursoradapter.widget.CursorAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupTimeControlViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard.WizardCallbacks;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportsArchive;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.rapport.activity.ClientReportActivity;
import de.veldalin.bosch.toolbox2.warranty.retrofit.WarrantyServices;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int action;
   public final Object target;
   public final Object argument;

   public DialogClickListener(int action, Object target, Object argument) {
      this.action = action;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(action) {
      case 0: {
         // Files are fetched before deleteReport, and loadReports reuses the store, so it is
         // closed only after the list has been reloaded.
         ClientReportsFragment fragment = (ClientReportsFragment)target;
         long reportId = ((Session)argument).id;
         ReportStore store = new ReportStore(fragment.getContext());
         ArrayList files = store.getAllFiles(reportId);
         store.deleteReport(reportId);
         fragment.loadReports(store);
         store.close();
         // A TaskHolder is only created when the report had files; getExternalFilesDir(null) is
         // the app's top-level external files directory.
         if(!files.isEmpty()) {
            ArrayList paths = new ArrayList(files.size());
            for (Object file : files) {
               paths.add(((FileEntry)file).path);
            }

            File externalFilesDir = fragment.getActivity().getExternalFilesDir((String)null);
            (new TaskHolder(externalFilesDir, fragment)).submitList(paths);
         }
         break;
      }
      case 1: {
         Home home = (Home)target;
         String[] permissions = (String[])argument;
         // With no pending request nothing is asked; its count serves as the permission request
         // code.
         ItemSelectionSource request = home.pendingPermissionRequest;
         if(request != null) {
            ActivityCompat.requestPermissions(home, permissions, request.getCount());
         }
         break;
      }
      case 2: {
         HomeTablet tablet = (HomeTablet)target;
         // Same as the previous branch but without the null check, so a pending request must exist
         // here.
         ActivityCompat.requestPermissions(tablet, (String[])argument, tablet.pendingPermissionRequest.getCount());
         break;
      }
      case 3: {
         WarrantyLoginFragment fragment = (WarrantyLoginFragment)target;
         EditText emailText = (EditText)argument;
         ((InputMethodManager)fragment.getActivity().getSystemService("input_method")).toggleSoftInput(1, 2);
         String email = emailText.getText().toString();
         Context activity = fragment.getActivity();
         // The shared RetrofitClient is created lazily on first use and kept in its static field.
         if(RetrofitClient.instance == null) {
            RetrofitClient.instance = new RetrofitClient();
         }
         // The password request runs asynchronously; its result is handled by
         // PasswordRequestCallback, not here.
         RetrofitClient.instance.getRetrofit(activity.getString(R.string.warranty_base_url)).create(WarrantyServices.class).requestPassword(email).enqueue(new PasswordRequestCallback(fragment));
         break;
      }
      case 4:
         FloodlightGroupTimeControlViewBaseFragment.forwardDontShowLockedWarning((FloodlightGroupTimeControlViewBaseFragment)target, (SharedPreferences)argument, dialog, which);
         break;
      case 5: {
         ConstructionDocuments documents = (ConstructionDocuments)target;
         View view = (View)argument;
         CursorAdapter adapter = documents.getCurrentFragment();
         // CursorAdapter.getItem moves the shared cursor to the tagged row, and moveToFirst then
         // only checks that there are rows; the second getItem call moves the cursor back to the
         // tagged row before column 0 is read as the report id.
         if(((Cursor)adapter.getItem(((Integer)view.getTag()).intValue())).moveToFirst()) {
            Long reportId = ((Cursor)adapter.getItem(((Integer)view.getTag()).intValue())).getLong(0);
            SQLiteDatabase writableDatabase = new DatabaseHelper(documents).getWritableDatabase();
            File externalFilesDir = documents.getExternalFilesDir((String)null);
            TaskHolder taskHolder = new TaskHolder(externalFilesDir, documents);
            documents.findViewById(R.id.progressbar_indicator).setVisibility(View.VISIBLE);
            taskHolder.loadAsync(writableDatabase, reportId);
         }

         // The dialog closes whether or not anything was loaded.
         dialog.dismiss();
         break;
      }
      case 6: {
         ReportsArchive archive = (ReportsArchive)target;
         View view = (View)argument;
         int position = ((Integer)view.getTag()).intValue();
         // The tag position is checked against the adapter count, so a stale position deletes
         // nothing.
         if(position < archive.reportsList.getAdapter().getCount()) {
            Long reportId = (Long)archive.reportsList.getItemAtPosition(position);
            File externalFilesDir = archive.getExternalFilesDir((String)null);
            SQLiteDatabase writableDatabase = new DatabaseHelper(archive).getWritableDatabase();
            TaskHolder taskHolder = new TaskHolder(externalFilesDir, archive);
            archive.reportProgressIndicator.setVisibility(View.VISIBLE);
            ((ExecutorService)taskHolder.secondary).execute(new LoadTask(taskHolder, writableDatabase, reportId, 0));
            ReportListAdapter adapter = (ReportListAdapter)archive.reportsList.getAdapter();
            adapter.remove(reportId);
            adapter.notifyDataSetChanged();
         }

         // This branch closes the archive's own deleteDialog, not the dialog passed in.
         archive.deleteDialog.dismiss();
         break;
      }
      case 7: {
         ClientReportActivity activity = (ClientReportActivity)target;
         Session session = (Session)argument;
         long reportId = session.id;
         // Same order as branch 0: files read, report deleted, list reloaded, store closed.
         ReportStore store = new ReportStore(activity);
         ArrayList files = store.getAllFiles(reportId);
         store.deleteReport(reportId);
         activity.loadReports(store);
         store.close();
         if(!files.isEmpty()) {
            ArrayList paths = new ArrayList(files.size());
            for (Object file : files) {
               paths.add(((FileEntry)file).path);
            }

            File externalFilesDir = activity.getExternalFilesDir((String)null);
            (new TaskHolder(externalFilesDir, activity)).submitList(paths);
         } else {
            // RESULT_OK is set here only when the deleted report had no files.
            activity.setResult(Activity.RESULT_OK);
         }
         break;
      }
      case 8: {
         PreferenceAdapter adapter = (PreferenceAdapter)target;
         String[] whereArgs = new String[1];
         EntryRecord entry = (EntryRecord)argument;
         // Deletes one row by _id from the table named on the entry, then drops the entry from the
         // adapter.
         SQLiteDatabase writableDatabase = (new DatabaseHelper(entry.context)).getWritableDatabase();
         String tableName = entry.table;
         whereArgs[0] = Long.toString(entry.id);
         writableDatabase.delete(tableName, "_id =?", whereArgs);
         writableDatabase.close();
         adapter.remove(entry);
         break;
      }
      case 9: {
         ConstructionDocumentsTablet tablet = (ConstructionDocumentsTablet)target;
         View view = (View)argument;
         int defaultIndex = ConstructionDocumentsTablet.DEFAULT_INDEX;
         CursorAdapter adapter = tablet.getCurrentListAdapter();
         // Same cursor handling as branch 5: the second getItem call puts the cursor back on the
         // tagged row after moveToFirst.
         if(((Cursor)adapter.getItem(((Integer)view.getTag()).intValue())).moveToFirst()) {
            Long reportId = ((Cursor)adapter.getItem(((Integer)view.getTag()).intValue())).getLong(0);
            SQLiteDatabase writableDatabase = new DatabaseHelper(tablet).getWritableDatabase();
            File externalFilesDir = tablet.getExternalFilesDir((String)null);
            TaskHolder taskHolder = new TaskHolder(externalFilesDir, tablet);
            tablet.findViewById(R.id.progressbar_indicator).setVisibility(View.VISIBLE);
            taskHolder.loadAsync(writableDatabase, reportId);
         }

         dialog.dismiss();
         break;
      }
      case 10: {
         ReportsArchiveFragment fragment = (ReportsArchiveFragment)target;
         int position = ((Integer)((View)argument).getTag()).intValue();
         if(position < fragment.reportsList.getAdapter().getCount()) {
            Long reportId = (Long)fragment.reportsList.getItemAtPosition(position);
            // Like branch 6, but the files directory and database come from the fragment's host
            // and the TaskHolder is given the fragment.
            File externalFilesDir = fragment.host.getExternalFilesDir((String)null);
            SQLiteDatabase writableDatabase = new DatabaseHelper(fragment.host).getWritableDatabase();
            TaskHolder taskHolder = new TaskHolder(externalFilesDir, fragment);
            fragment.reportProgress.setVisibility(View.VISIBLE);
            ((ExecutorService)taskHolder.secondary).execute(new LoadTask(taskHolder, writableDatabase, reportId, 0));
            ReportListAdapter adapter = (ReportListAdapter)fragment.reportsList.getAdapter();
            adapter.remove(reportId);
            adapter.notifyDataSetChanged();
         }

         fragment.deleteDialog.dismiss();
         break;
      }
      case 11: {
         app.rapport3.ClientReportsFragment fragment = (app.rapport3.ClientReportsFragment)target;
         String[] clientArgs = new String[1];
         long clientId = ((DeviceEntry)argument).deviceId;
         fragment.progressIndicator.setVisibility(View.VISIBLE);
         ReportStore store = new ReportStore(fragment.getActivity());
         ArrayList files = new ArrayList();
         clientArgs[0] = Long.toString(clientId);
         SQLiteDatabase readDb = store.readDb;
         // Column 0 of the client row is used both as the report key and in the final client
         // delete.
         Cursor clientCursor = readDb.rawQuery("Select * from clients where id = ?", clientArgs);
         if(clientCursor.moveToFirst()) {
            Cursor reportCursor = readDb.rawQuery("Select * from reports where clientId = ?", new String[]{Long.toString(clientCursor.getLong(0))});
            if(reportCursor.moveToFirst()) {
               // Each report's files are gathered before that report is deleted, so the paths of
               // every report stay available for the cleanup after the loop.
               do {
                  long reportId = reportCursor.getLong(0);
                  files.addAll(store.getAllFiles(reportId));
                  store.deleteReport(reportId);
               } while(reportCursor.moveToNext());
            }

            reportCursor.close();
            String[] deleteArgs = {Long.toString(clientCursor.getLong(0))};
            store.writeDb.delete("clients", "id=?", deleteArgs);
         }

         clientCursor.close();
         store.close();
         // The host activity must implement ReportListener; it is told to refresh and which client
         // id was removed.
         ReportListener listener = (ReportListener)fragment.getActivity();
         listener.updateData();
         listener.onClientDeleted(clientId);
         if(!files.isEmpty()) {
            ArrayList paths = new ArrayList(files.size());
            for (Object file : files) {
               paths.add(((FileEntry)file).path);
            }

            File externalFilesDir = fragment.activity.getExternalFilesDir((String)null);
            (new TaskHolder(externalFilesDir, new WizardCallbacks(19, fragment))).submitList(paths);
         } else {
            // When there are files, the indicator is left visible here.
            fragment.progressIndicator.setVisibility(View.GONE);
         }
         break;
      }
      default: {
         ReportListFragment fragment = (ReportListFragment)target;
         String[] range = new String[2];
         Date date = (Date)argument;
         ReportStore store = new ReportStore(fragment.getActivity());
         ArrayList files = new ArrayList();

         try {
            // Formatting and reparsing with a day-only pattern cuts the time off. For example,
            // 14:30 on a day becomes 00:00 of that day, and dayEnd becomes the next midnight.
            DateFormat format = new SimpleDateFormat("ddMMyyy");
            Date dayStart = format.parse(format.format(date));
            Date dayEnd = format.parse(format.format(date));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dayEnd);
            calendar.add(Calendar.DATE, 1);
            dayEnd = calendar.getTime();
            SQLiteDatabase readDb = store.readDb;
            range[0] = Long.toString(dayStart.getTime());
            range[1] = Long.toString(dayEnd.getTime() - 1);
            // Bounds are epoch milliseconds. BETWEEN is inclusive, so the upper bound ends one
            // millisecond before the next midnight.
            Cursor cursor = readDb.rawQuery("Select * from reports where taskDate BETWEEN ? and ? ", range);
            if(cursor.moveToFirst()) {
               do {
                  long reportId = cursor.getLong(0);
                  files.addAll(store.getAllFiles(reportId));
                  store.deleteReport(reportId);
               } while(cursor.moveToNext());
            }

            cursor.close();
         } catch (Exception exception) {
            exception.printStackTrace();
         }

         store.close();
         ((ReportListener)fragment.getActivity()).updateData();
         if(!files.isEmpty()) {
            ArrayList paths = new ArrayList(files.size());
            for (Object file : files) {
               paths.add(((FileEntry)file).path);
            }

            File externalFilesDir = fragment.getActivity().getExternalFilesDir((String)null);
            (new TaskHolder(externalFilesDir, new WizardCallbacks(16, fragment))).submitList(paths);
         } else {
            // The indicator is hidden here only when no files were found.
            fragment.progressIndicator.setVisibility(View.GONE);
         }
      }
      }

   }
}
