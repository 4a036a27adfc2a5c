/*
 * Abstract base for every fragment that shows or edits the shared Report, which it always obtains
 * from a host activity implementing ReportGetter. Its request methods create the next step's
 * fragment and push it through Fragments. On phones they use putFragment. On tablets they push
 * into R.id.rightContainerRapport and set the static header views of TabletRapportMainActivity:
 * title text, visibility and icon of the left and right buttons. onCreate reads an edit-only flag
 * from the fragment arguments, and the text helpers skip null values.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.support;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.fragment.AddApproachFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.AddConsumptionFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.AddOperationFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.AndNotesFiles;
import de.veldalin.bosch.toolbox2.rapport.fragment.CreateReportDetailsFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.CreateWorkerFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.EditClientInfoFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.report.ReportFragmentsBuilder;
import de.veldalin.bosch.toolbox2.rapport.fragment.report.ReportOverviewAndSaveFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletAddApproachFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletAddConsumptionFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletAddOperationFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletEditClientInfoFragment;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;

/**
 * All fragments which edits/shows Report should extend this base class
 */
public abstract class ReportBaseFragment extends TitleFragment {

	/**
	 * Contract the host activity must implement; subclasses reach the report only through
	 * getReport, never through a copy of their own.
	 */
	public static interface ReportGetter {
		Report getReport();
	}

	/**
	 * Assigned in onAttach; getReport dereferences it, so calling getReport before attachment
	 * throws NullPointerException.
	 */
	private ReportGetter mReportGetter;
	/**
	 * Stays false unless the arguments contain the key checked in onCreate.
	 */
	private boolean mOnlyEditReport;

	/**
	 * Check whether only an existing report is edited
	 */
	public boolean isOnlyEditReport() {
		return mOnlyEditReport;
	}

	/**
	 * Responsible tablet layout or phone layout display
	 */
	private boolean tabletSize = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This instance flag comes from the R.bool.isTablet resource. Only putFragment and
		// requestEditClientInfoFragment branch on it; the other request methods and onCreate
		// branch on the static BottomPanelActivity.tabletSize instead.
		tabletSize = activity.getResources().getBoolean(R.bool.isTablet);

		// A host without ReportGetter makes attachment throw IllegalStateException immediately,
		// not later at the first getReport call.
		if (activity instanceof ReportGetter) {
			mReportGetter = ((ReportGetter) activity);
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Get all information about report
	 */
	protected Report getReport() {
		// Delegates to the host on every call, so the result is whatever report the host returns
		// at that moment.
		return mReportGetter.getReport();
	}

	/**
	 * Put fragment to main activity
	 * @param fragment
	 * @param titleResId
	 */
	protected void putFragment(TitleFragment fragment, int titleResId) {
		// On phones the fragment goes onto the default stack. On tablets it goes through
		// addToStackTablet, and the title is also copied into the shared header title view.
		if (!tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(titleResId));
		} else {
			Fragments.addToStackTablet(getActivity(), fragment, getString(titleResId));
			TabletRapportMainActivity.mContainerTwoTitle.setText(getResources().getString(titleResId));
		}
	}

	/**
	 * Tablet Only
	 * Some fragment details -
	 * put fragment to given part of main activity - Client Data
	 * @param fragment
	 * @param titleResId
	 * @param requestCode
	 */
	protected void putFragmentTable(TitleFragment fragment, int titleResId, int requestCode) {
		// Unlike putFragment, this forwards requestCode and leaves the header untouched, so the
		// caller must set title and buttons itself.
		Fragments.addToStackTablet(getActivity(), fragment, getString(titleResId), requestCode);
	}

	/**
	 * Put fragment with Report details - Report type and so on
	 */
	public void requestCreateReportDetailsFragment() {
		TitleFragment fragment = CreateReportDetailsFragment.newInstance();

		// The tablet branch makes the initial left layout visible and pushes into the right
		// container. It sets the header for report creation: create_report_title, left button
		// visible and the forward icon on the right button.
		if (!BottomPanelActivity.tabletSize) {
			putFragment(fragment, fragment.getTitleResId());
		} else {
			TabletRapportMainActivity.mInitialLeftLayout.setVisibility(View.VISIBLE);
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);

			TabletRapportMainActivity.mContainerTwoTitle.
					setText(getResources().getString(R.string.create_report_title));
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_forth_blue_28);
		}
	}

	/**
	 * Edit Client info
	 * @param requestCode
	 */
	protected void requestEditClientInfoFragment(int requestCode) {

		// Phones get EditClientInfoFragment; tablets get TabletEditClientInfoFragment, which goes
		// through putFragmentTable so requestCode reaches the stack. Both header buttons are shown
		// with confirm on the right and cancel on the left.
		if (!tabletSize) {
			TitleFragment fragment = EditClientInfoFragment.newInstance();
			putFragment(fragment, fragment.getTitleResId());
		} else {
			TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_ic_cancel_blue_28);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.enter_client_data_title);

			TitleFragment fragment = TabletEditClientInfoFragment.newInstance();
			putFragmentTable(fragment, fragment.getTitleResId(), requestCode);
		}
	}

	/**
	 * Approach
	 */
	protected void requestAddApproach() {
		TitleFragment fragment = AddApproachFragment.newInstance();

		// Most add/edit tablet branches below follow one pattern. They push into
		// rightContainerRapport, show the left header button, set the step title and put the
		// confirm icon on the right button. The right button's visibility stays as it was.
		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_approach_title);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Edit current approach by number
	 * @param reportIndex
	 */
	protected void requestAddApproach(int reportIndex) {
		// Same as the no-argument version except that reportIndex goes to newInstance, so the
		// fragment is created for that index rather than for a new entry.
		TitleFragment fragment = AddApproachFragment.newInstance(reportIndex);

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_approach_title);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Operation
	 */
	public void requestAddOperation() {
		TitleFragment fragment = AddOperationFragment.newInstance();

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_operation_title);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Edit Operation by number
	 * @param reportIndex
     */
	protected void requestAddOperation(int reportIndex) {
		TitleFragment fragment = AddOperationFragment.newInstance(reportIndex);

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_operation_title);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Worker
	 */
	protected void requestAddWorker(int reportIndex) {
		// CreateWorkerFragment is given this fragment as well as the index. The tablet header
		// title uses ivolved_workers_title.
		TitleFragment fragment = CreateWorkerFragment.newInstance(this, reportIndex);

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.ivolved_workers_title);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Material Consumption
	 */
	protected void requestAddMaterial() {
		TitleFragment fragment = AddConsumptionFragment.newInstance();

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_material_consumption_title);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Material Consumption by number
	 * @param reportIndex
     */
	protected void requestAddMaterial(int reportIndex) {
		TitleFragment fragment = AddConsumptionFragment.newInstance(reportIndex);

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_material_consumption_title);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Note and Filter
	 */
	public void requestNotesAndFilters() {
		TitleFragment fragment = AndNotesFiles.newInstance();

		if (BottomPanelActivity.tabletSize) {
			fragment = AndNotesFiles.newInstance();
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_notes_and_files_title);

			// Unlike the add steps, this tablet branch also hides the first container's left
			// button. It shows the right button with the forward icon and gives the left button
			// the cancel icon.
			TabletRapportMainActivity.mContainerOneLeft.setVisibility(View.INVISIBLE);
			TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_forth_blue_28);
			TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_ic_cancel_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Overview And Save
	 */
	public void requestOverviewAndSave() {
		TitleFragment fragment = ReportOverviewAndSaveFragment.newInstance();

		// The tablet header shows both second-container buttons and hides both first-container
		// buttons. No icon is set here, so the icons left by the previous step remain.
		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment,
					getString(fragment.getTitleResId()), R.id.rightContainerRapport);

			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerOneLeft.setVisibility(View.INVISIBLE);
			TabletRapportMainActivity.mContainerOneRight.setVisibility(View.INVISIBLE);

			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.overview_title);

		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * The overview variants create the Tablet fragment classes on both branches; on phones that
	 * Tablet fragment is still pushed through putFragment.
	 */
	protected void requestAddApproachOverviewTablet() {
		TitleFragment fragment = TabletAddApproachFragment.newInstance();

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_approach_title);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Edit Approach by number
	 * @param reportIndex
	 */
	protected void requestAddApproachOverviewTablet(int reportIndex) {
		// Indexed form of the method above: reportIndex is handed to
		// TabletAddApproachFragment.newInstance, and the header is set the same way.
		TitleFragment fragment = TabletAddApproachFragment.newInstance(reportIndex);

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_approach_title);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Add operation in Overview fragment
	 */
	public void requestAddOperationOverviewTablet() {
		TitleFragment fragment = TabletAddOperationFragment.newInstance();

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_operation_title);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Edit Operation in Overview Fragment
	 * @param reportIndex
     */
	protected void requestAddOperationOverviewTablet(int reportIndex) {
		TitleFragment fragment = TabletAddOperationFragment.newInstance(reportIndex);

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_operation_title);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Same pattern as requestAddMaterial, but it builds TabletAddConsumptionFragment instead of
	 * AddConsumptionFragment.
	 */
	protected void requestAddMaterialOverviewTablet() {
		TitleFragment fragment = TabletAddConsumptionFragment.newInstance();

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_material_consumption_title);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	/**
	 * Edit Material in Overview Fragment
	 * @param reportIndex
     */
	protected void requestAddMaterialOverviewTablet(int reportIndex) {
		TitleFragment fragment = TabletAddConsumptionFragment.newInstance(reportIndex);

		if (BottomPanelActivity.tabletSize) {
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_material_consumption_title);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
		} else {
			putFragment(fragment, fragment.getTitleResId());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Options menus are enabled here only on phones, so a subclass menu such as the apply item
		// of ReportOverviewAndSaveFragment appears on tablets only if a subclass enables it
		// itself.
		if (!BottomPanelActivity.tabletSize) {
			setHasOptionsMenu(Boolean.TRUE);
		}

		Bundle arguments = getArguments();
		// The flag is read from EXTRA_EXISTING_CLIENT_ID, which has the same string as
		// EXTRA_ONLY_EDIT. For example, builder.add(EXTRA_ONLY_EDIT, true) makes this true. If the
		// key was stored with add(String, long), Bundle.getBoolean returns the default false.
		if (arguments != null && arguments.containsKey(ReportFragmentsBuilder.EXTRA_EXISTING_CLIENT_ID)) {
			mOnlyEditReport = arguments.getBoolean(ReportFragmentsBuilder.EXTRA_EXISTING_CLIENT_ID, false);
		}
	}

	/**
	 * Methods for Update TextView text-ViewID
	 * @param textViewId
	 * @param value
     */
	protected void updateTextView(int textViewId, CharSequence value) {
		// getView() is null before onCreateView and after the view is destroyed, so this throws
		// there. The id must also belong to a TextView, or the cast fails.
		TextView view = (TextView) getView().findViewById(textViewId);
		updateTextView(view, value);
	}

	protected void updateTextView(TextView textView, CharSequence value) {
		// A null value leaves whatever text the view already shows, so callers can pass optional
		// report fields without clearing existing text.
		if (value != null) {
			textView.setText(value);
		}
	}

	protected void updateEditText(int editTextId, CharSequence value) {
		// Same lookup rules as updateTextView: a view must exist, and the id must resolve to an
		// EditText.
		EditText view = (EditText) getView().findViewById(editTextId);
		updateEditText(view, value);
	}

	protected void updateEditText(EditText editText, CharSequence value) {
		// Null keeps the field's current content, including anything the user has typed.
		if (value != null) {
			editText.setText(value);
		}
	}
}
