/*
 * Opens the export scope dialog for a photo grid with no options excluded, and hands the picked
 * scope to a WorkTaskLambda built from the adapter and the activity.
 */
package app.support;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.imagegrid.ImageGridAdapter;
import app.ui.datepicker.ExportScopeDialog;
import kotlin.jvm.internal.Intrinsics;
import work.network.WorkTaskLambda;

/**
 * The app's member of the merged app/support/AppUtils (the rest of which is library code).
 */
public final class ExportOptions {

	public static final void showExportOptions(FragmentActivity activity, ImageGridAdapter photosAdapter) {
		// A null argument fails here with an exception that names the parameter.
		Intrinsics.checkNotNullParameter(activity, "activity");
		Intrinsics.checkNotNullParameter(photosAdapter, "photosAdapter");
		Bundle bundle = new Bundle();
		bundle.putIntegerArrayList("EXTRA_EXCLUDED_SELECTION_OPTIONS", null);
		ExportScopeDialog dialogFrag = new ExportScopeDialog();
		dialogFrag.setArguments(bundle);
		dialogFrag.onSelectedListener = new WorkTaskLambda(10, photosAdapter, activity);
		dialogFrag.show(activity.getSupportFragmentManager(), "ExportSelectionOptionsDialog");
	}
}
