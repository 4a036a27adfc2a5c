/*
 * One dialog click listener whose kind picks the action. Kind 1 treats source as the text-input
 * dialog and payload as its EditText: on the positive button it hides the keyboard and sends
 * non-empty text to the target fragment's onActivityResult as extra_user_text, which
 * CreateReportFragment reads for task and assignment edits. Kind 0 and every other value remove
 * payload from the report's samples through an ApproachListFragment, from app.rapport for 0 and
 * from app.rapport3 otherwise, and rebuild its list. source and payload must match the kind, or
 * the casts fail.
 */
package app.rapport;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.view.dialogs.EditTextDialogFragment;
import app.model2.MeasurementValue;

public final class ReportDialogClickListener implements DialogInterface.OnClickListener
{
  public final int kind;
  public final Fragment source;
  public final Object payload;

  public ReportDialogClickListener(Fragment source, Object data, int type)
  {
    this.kind = type;
    this.source = source;
    this.payload = data;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    switch (kind)
    {
      case 0:
        ApproachListFragment listFragment = (ApproachListFragment) source;
        // Removes the measurement from the report's sample list, then setupList redraws the list
        // from it.
        listFragment.reportProvider.getReport().samples.remove((MeasurementValue) payload);
        listFragment.setupList();
        break;

      case 1:
        Editable editable = ((EditText) payload).getText();
        EditTextDialogFragment inputFragment = (EditTextDialogFragment) source;
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button closes without sending a result.
        if (which == -1)
        {
          String textStr = editable.toString();

          InputMethodManager inputManager = (InputMethodManager)inputFragment.getActivity()
                  .getSystemService(Activity.INPUT_METHOD_SERVICE);

          IBinder binder = ((EditText)payload).getWindowToken();
          inputManager.hideSoftInputFromWindow(binder, 0);

          // Empty input sends no result, so the target keeps its previous value.
          if (!TextUtils.isEmpty(textStr))
          {
            inputFragment.getTargetFragment().onActivityResult(inputFragment.getTargetRequestCode(), Activity.RESULT_OK,
                    new Intent().putExtra("extra_user_text", textStr));
          }
        }
        break;

      default:
        // Every kind other than 0 and 1 lands here and uses the ApproachListFragment from
        // app.rapport3.
        app.rapport3.ApproachListFragment listFragment2 = (app.rapport3.ApproachListFragment) source;
        listFragment2.reportProvider.getReport().samples.remove((MeasurementValue) payload);
        listFragment2.setupList();
        break;
    }
  }
}
