/*
 * Callback that applies edited text to a model and its view.
 */
package app.projectui;

import android.text.Editable;
import android.widget.TextView;

public interface TextFieldHandler
{
	void applyText(Editable editable, TextView view);
}
