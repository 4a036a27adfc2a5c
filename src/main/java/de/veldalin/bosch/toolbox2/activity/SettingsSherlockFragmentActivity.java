/*
 * Base settings screen. On creation it shows an info dialog unless either the global BAUDOKU_HELP
 * flag or the subclass's own help key is false in TOOLBOX_PREFERENCES. It builds a "new field"
 * dialog whose OK button passes the typed text and the key to a callback. It also resolves string
 * resources by name, falling back to the name itself.
 */
package de.veldalin.bosch.toolbox2.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.documents.InfoDialogFragment;
import app.listeners.DialogActionListener;
import app.view.dispatch.DispatchHandler;

import de.veldalin.bosch.toolbox2.R;

import ui.callbacks.MultiCallback;

public abstract class SettingsSherlockFragmentActivity extends DefaultSherlockFragmentActivity {

	public abstract CharSequence getInfoMessage();
	public abstract String getHelpPreferenceKey();
	public abstract void saveField(String key, String value);

	public static final int DEFAULT_FLAG = 0;

	/**
	 * The listener handed to every new-field dialog that this activity opens.
	 */
	public final MultiCallback newFieldListener = new MultiCallback(24, this);

	/**
	 * The key travels unchanged to the OK handler along with the EditText. Cancel is handled by
	 * DialogActionListener(9), and a KeyboardShowListener runs when the dialog is shown.
	 */
	public static AlertDialog createNewFieldDialog(Context context, String key, TextInputCallback listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.new_field));
		builder.setMessage(null);

		final EditText fieldName = new EditText(context);
		// Input is capped at 40 characters.
		fieldName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});

		int horizontal_padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_padding);
		int top = fieldName.getPaddingTop();
		int bottom = fieldName.getPaddingBottom();
		// Only the horizontal padding is replaced; the EditText's own top and bottom padding are
		// kept.
		fieldName.setPadding(horizontal_padding, top, horizontal_padding, bottom);
		builder.setView(fieldName);

		builder.setPositiveButton(context.getString(android.R.string.ok), new InputDialogClickListener(fieldName, listener, key, DEFAULT_FLAG));
		builder.setNegativeButton(context.getString(android.R.string.cancel), new DialogActionListener(9));

		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new KeyboardShowListener(context, DEFAULT_FLAG));
		return dialog;
	}

	public final String getStringByName(String name) {
		Resources resources = this.getResources();
		try {
			// getIdentifier returns 0 when no string has this name, and getString(0) then throws.
			// For example, an unknown "foo" comes back as "foo".
			int id = resources.getIdentifier(name, "string", getPackageName());
			return resources.getString(id);
		} catch (Resources.NotFoundException e) {
			return name;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences preferences = this.getSharedPreferences("TOOLBOX_PREFERENCES", MODE_PRIVATE);
		// Both flags default to true, so the dialog shows until one of them is stored as false.
		if (preferences.getBoolean("BAUDOKU_HELP", true)) {
			preferences = this.getSharedPreferences("TOOLBOX_PREFERENCES", MODE_PRIVATE);
			String helpPreferenceKey = this.getHelpPreferenceKey();
			if (preferences.getBoolean(helpPreferenceKey, true)) {
				DispatchHandler dispatchHandler = new DispatchHandler(20, this);

				// The message is built as: info message, blank line, first hint, blank line,
				// second hint.
				StringBuilder message = new StringBuilder();
				message.append(this.getInfoMessage());
				message.append("\n\n");
				message.append(this.getString(R.string.settings_info_hint1));
				message.append("\n\n");
				message.append(this.getString(R.string.settings_info_hint2));

				// The "don't show again" text goes in as the third argument, alongside the OK text
				// and the handler.
				String dialogTitle = this.getString(R.string.dont_show_again);
				String buttonText = this.getString(android.R.string.ok);
				InfoDialogFragment fragment =
						InfoDialogFragment.newInstance(
								this.getDialogTitle(),
								message.toString(),
								dialogTitle,
								buttonText,
								dispatchHandler);
				fragment.show(getSupportFragmentManager(), "info_dialog");
			}
		}
	}

	public void onNewFieldClicked(View view) {
		// The clicked view's tag must be a String; it becomes the key for the new field.
		AlertDialog dialog = createNewFieldDialog(this, (String) view.getTag(), newFieldListener);
		dialog.show();
	}
}
