/*
 * Writes text edited on the project screen back into EditProject fields, and receives a picked
 * photo URI. fieldId selects the field: 0 is total costs, 1 the project number, 2 short info, 3
 * the project name, and any other value the abbreviation. Non-empty text is stored and echoed into
 * the view; empty text clears the view, resets its tag to "" and sets the field to null.
 */
package app.projectui;

import android.net.Uri;
import android.text.Editable;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditProject;

import androidx.activity.result.ActivityResultCallback;
import locale.LocaleUtils;

import java.text.NumberFormat;

public final class ProjectFieldWatcher implements TextFieldHandler, ActivityResultCallback
{
	public final EditProject project;
	public final int fieldId;

	public ProjectFieldWatcher(EditProject project, int fieldId)
	{
		this.fieldId = fieldId;
		this.project = project;
	}

	@Override
	public void onActivityResult(Object result)
	{
		// A null result leaves the photo unchanged.
		Uri uri = (Uri) result;

		if (uri != null)
		{
			project.setPhotoFromUri(uri);
		}
	}

	@Override
	public void applyText(Editable editable, TextView view)
	{
		// fieldId selects the project field that receives the entered text
		switch (fieldId)
		{
			case 1:
				if (editable.length() > 0)
				{
					project.projectNo = editable.toString();
					view.setText(editable);
				}
				else
				{
					view.setTag("");
					view.setText("");
					project.projectNo = null;
				}
				break;
			case 3:
				if (editable.length() > 0)
				{
					project.projectName = editable.toString();
					view.setText(editable);
					// The action bar title follows the name and falls back to the new-project
					// string when the name is cleared.
					project.getSupportActionBar().setCustomView(project.createTitleView(editable.toString()));
				}
				else
				{
					view.setTag("");
					view.setText("");
					project.getSupportActionBar().setCustomView(project.createTitleView(project.getString(R.string.new_project)));
					project.projectName = null;

				}

				break;
			case 2:
				if (editable.length() > 0)
				{
					project.shortInfo = editable.toString();
					view.setText(editable);
				}
				else
				{
					view.setTag("");
					view.setText("");
					project.shortInfo = null;
				}
				break;
			// default sits before case 0 but only catches ids other than 0 to 3.
			default:
				if (editable.length() > 0)
				{
					project.abbreviation = editable.toString();
					view.setText(editable);
				}
				else
				{
					view.setTag("");
					view.setText("");
					project.abbreviation = null;
				}
				break;
			case 0:
				if (editable.length() > 0)
				{
					try
					{
						// A comma decimal separator is accepted, so "12,5" parses as 12.5.
						project.totalCosts = Double.parseDouble(editable.toString().replace(',', '.'));
					}
					catch (NumberFormatException e)
					{
						// Unparseable text leaves totalCosts and the view's text and tag as they
						// were.
						break;
					}
					// The currency format is built once from the app locale and kept on the
					// project.
					if (project.numberFormat == null) {
						project.numberFormat = NumberFormat.getCurrencyInstance(LocaleUtils.getLocale(project));
					}
					view.setText(project.numberFormat.format(project.totalCosts));
					// The tag holds the raw Double while the text shows it formatted as currency.
					view.setTag(project.totalCosts);
				}
				else
				{
					view.setTag("");
					view.setText("");
					project.totalCosts = null;
				}
				break;
		}
	}
}
