/*
 * One click listener class serves several dialogs, and an int selector chooses the action. Each
 * constructor fills three untyped slots (target, data, view), and onClick casts them back to the
 * types its case needs. Selectors 0 and 1 hand the click to a fragment method. Selectors 2 and 3
 * copy the text of an edit field into a text view. Selectors 4 and 5 drop a file entry from the
 * report's notes or photos and remove its view. Every other value removes a record from the
 * report's attachments and refreshes the list adapter.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.address.ProjectEditFragment;
import app.address.ValueTextWatcher;
import app.rapport.detail.ReportPanelFragment;
import app.model2.DefaultFileEntry;
import app.model2.FileEntry;
import app.model2.Record;
import app.rapport2.RapportOperationAdapter;
import app.projectui.TextFieldHandler;
import app.rapport3.AddNotesFragment;
import app.rapport3.RapportReportListFragment;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolSelectDeviceFragment;

import java.util.ArrayList;

// Handles dialog button clicks for several screens; the selector picks the action to run.
public final class DialogActionListener implements DialogInterface.OnClickListener {
   public final int selector;
   /**
    * Which object each slot must hold depends on the selector; the casts in onClick are the
    * contract, and a mismatched object fails with ClassCastException when the button is clicked.
    */
   public final Object target;
   public final Object data;
   public final Object view;

   public DialogActionListener(EditText text, TextFieldHandler handler, CharSequence sequence, TextView view, int selector) {
      this.selector = selector;
      this.target = text;
      this.data = handler;
      this.view = view;
   }

   public DialogActionListener(Fragment fragment, Object data, Object view, int selector) {
      this.selector = selector;
      this.target = fragment;
      this.data = data;
      this.view = view;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Cases 0 to 5 are explicit; any other selector, negative ones included, takes the
      // attachment-removal default.
      switch(this.selector) {
      case 0:
         ((ViewBaseFragment) this.target).triggerAuthorizationAfterSaving((String) this.data, (Class) this.view, dialog, which);
         return;
      case 1:
         ((ToolSelectDeviceFragment) this.target).onDeviceTypeChosen((ToolDevice) this.data, (ToolType[]) this.view, dialog, which);
         return;
      case 2: {
         EditText editText = (EditText)this.target;
         ValueTextWatcher watcher = (ValueTextWatcher)this.data;
         TextView textView = (TextView)this.view;
         CharSequence text = editText.getText();
         ProjectEditFragment owner = (ProjectEditFragment)watcher.owner;
         Long fieldId = (Long)watcher.key;
         // Non-empty input is shown and stored in the owner's customValues under the field id,
         // overwriting any earlier value for that id. For example, typing "12" shows "12" and
         // stores "12".
         if (text.length() > 0) {
            textView.setText(text);
            owner.customValues.put(fieldId, text.toString());
         } else {
            // Empty input clears the tag and the text and deletes the map entry, so a cleared
            // field leaves no custom value instead of storing an empty string.
            textView.setTag("");
            textView.setText("");
            owner.customValues.remove(fieldId);
         }
         return;
      }
      case 3: {
         EditText editText = (EditText)this.target;
         TextFieldHandler watcher = (TextFieldHandler)this.data;
         TextView textView = (TextView)this.view;
         Editable text = editText.getText();
         // Non-empty text goes through the handler, which decides how it appears; empty text only
         // blanks the view and does not call the handler.
         if (text.length() > 0) {
            watcher.applyText(text, textView);
         } else {
            textView.setText("");
         }
         return;
      }
      case 4: {
         AddNotesFragment fragment = (AddNotesFragment)this.target;
         FileEntry entry = (DefaultFileEntry)this.data;
         View entryView = (View)this.view;
         String fileName = entry.path;
         // The list is created on first use, so the path is recorded even if the fragment had no
         // list yet.
         if (fragment.selectedImages == null) {
            fragment.selectedImages = new ArrayList<>();
         }
         // The path is kept in selectedImages before the entry is removed from the report.
         fragment.selectedImages.add(fileName);
         fragment.reportProvider.getReport().notes.remove(entry);
         fragment.measuringCameraLayout.removeView(entryView);
         // The container is hidden once its last entry view is removed.
         if (fragment.measuringCameraLayout.getChildCount() == 0) {
            fragment.measuringCameraLayout.setVisibility(View.GONE);
         }
         return;
      }
      case 5: {
         AddNotesFragment fragment = (AddNotesFragment)this.target;
         FileEntry entry = (FileEntry)this.data;
         View entryView = (View)this.view;
         String fileName = entry.path;
         if (fragment.selectedImages == null) {
            fragment.selectedImages = new ArrayList<>();
         }
         fragment.selectedImages.add(fileName);
         // Same steps as the notes case, applied to the report's photos and the files container.
         fragment.reportProvider.getReport().photos.remove(entry);
         fragment.measuringFilesLayout.removeView(entryView);
         if (fragment.measuringFilesLayout.getChildCount() == 0) {
            fragment.measuringFilesLayout.setVisibility(View.GONE);
         }
         return;
      }
      default: {
         ReportPanelFragment fragment = (RapportReportListFragment)this.target;
         Record record = (Record)this.data;
         RapportOperationAdapter adapter = (RapportOperationAdapter)this.view;
         // Removal is by equals on the record; notifyDataSetChanged then redraws the whole list,
         // because no position is known here.
         fragment.reportProvider.getReport().attachments.remove(record);
         adapter.notifyDataSetChanged();
      }
      }
   }
}
