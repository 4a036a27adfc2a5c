/*
 * Offers three export actions in a single-choice dialog, forwards the picked one to an
 * ExportPageListener, then closes the dialog. The listener comes from the constructor or from
 * onAttach. If the hosting activity implements the interface, onAttach replaces any listener given
 * to the constructor.
 */
package de.veldalin.bosch.toolbox2.powertools.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.widget.ArrayAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.powertools.listener.ExportPageListener;

/**
 * Lint is silenced because of the extra constructor. A fragment recreated by the system uses the
 * empty one, so afterwards only an implementing activity can supply the listener.
 */
@SuppressLint("ValidFragment")
public class ExportPageDialogFragment extends DialogFragment{
	
	private static final String LOG_TAG = ExportPageDialogFragment.class.getSimpleName();
	private ExportPageListener mListener;
	
	public ExportPageDialogFragment() {}
	
	public ExportPageDialogFragment(ExportPageListener listener) {
		mListener = listener;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ExportPageListener) { 
			mListener = (ExportPageListener) activity; 
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		CharSequence[] items = {
				getString(R.string.export_open_in_browser),
				getString(R.string.export_share),
				getString(R.string.export_copy_link),
		};
		final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getActivity(), 
				R.layout.power_tools_dialog_item, 
				items);

		// The list starts with no item selected (-1), and the dialog is built against the activity
		// the fragment is attached to.
		return new AlertDialog.Builder(getActivity())
		.setTitle(getString(R.string.export))
		.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.v(LOG_TAG, "click");
				// The tapped entry is identified by comparing its text with the same string
				// resources used to build the list; with a null listener the dialog just closes.
				if (getString(R.string.export_open_in_browser).equals(adapter.getItem(which))) {
					if (mListener != null) {
						mListener.onOpenInBrowser();
					}
					dialog.dismiss();
				} else if (getString(R.string.export_share).equals(adapter.getItem(which))) {
					if (mListener != null) {
						mListener.onShare();
					}
					dialog.dismiss();
				} else if (getString(R.string.export_copy_link).equals(adapter.getItem(which))) {
					if (mListener != null) {
						mListener.onCopyInClipboard();
					}
					dialog.dismiss();
				}
			}
		})
		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only dismisses the dialog; no listener method is called.
				dialog.dismiss();
			}
		})
		.create();
	}

}
