/*
 * Opens the report module's settings screens in the right place for the device size. Each request
 * method checks the static flag BottomPanelActivity.tabletSize. On phones it pushes the new
 * fragment onto the back stack through Fragments.addToStack, naming the entry with the fragment's
 * title string. On tablets it first sets the visibility and title of static views held by
 * TabletSettingsActivity, then stacks the fragment into the right settings container. Those static
 * views must already exist before any tablet request runs. Subclasses call these methods from
 * their own screens.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.support;

import android.content.Context;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment.CDHelpDescriptionFragment;
import de.veldalin.bosch.toolbox2.measuringcamera.fragment.TabletCameraHelpDescriptionFragment;
import de.veldalin.bosch.toolbox2.rapport.activity.SettingsActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.CompanyDataFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.CompanyLogoFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.EmailStandardTextFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.ExportSettingsFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.MaterialPresetsFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.NewPreSavedMaterialFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.NewPreSavedOperationFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.OperationsPresetsFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.PreviewLayoutFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.SignatureFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletHelpDescriptionFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletSignatureFragment;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;

public abstract class SettingsBaseFragment extends TitleFragment {

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		assert activity instanceof SettingsActivity;
	}

	/**
	 * Uses the new fragment's own title resource as the string for both the back-stack entry name
	 * and any container title.
	 */
	private void putFragment(SettingsBaseFragment fragment){
		putFragment(fragment, fragment.getTitleResId());
	}
	
	/**
	 * The int is a string resource id, which getString resolves to a back-stack name and title
	 * text. On phones the fragment goes to the default container of Fragments.addToStack. On
	 * tablets it goes into one of two right-hand containers of TabletRapportMainActivity,
	 * depending on the fragment type.
	 */
	private void putFragment(SettingsBaseFragment fragment,int container) {
		if(!BottomPanelActivity.tabletSize){
			Fragments.addToStack(getActivity(), fragment, getString(container));
		} else {
			// Every fragment other than export settings goes into the right report container, and
			// its title is shown in container two.
			if(!(fragment instanceof ExportSettingsFragment)){
				Fragments.addToStack(getActivity(), fragment, getString(container), R.id.rightContainerRapport);
				TabletRapportMainActivity.mContainerTwoTitle.setText(getString(container));
			} else if (fragment instanceof ExportSettingsFragment){
				Fragments.addToStack(getActivity(), fragment, getString(container), R.id.rightSettingsContainerRapport);
				TabletRapportMainActivity.mContainerOneTitle.setText(getString(container));
				TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
				TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
				requestCompanyData();
			}
		}
	}

	/**
	 * On tablets both container-two views are shown before the tablet-specific signature fragment
	 * is stacked. Phones use the plain SignatureFragment.
	 */
	protected void requestSignatureFragment() {
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.VISIBLE);
			TabletSignatureFragment frag = new TabletSignatureFragment();
			putFragmentSettings(frag, frag.getTitleResId()); 
		} else {
			putFragment(new SignatureFragment());
		}
	}
	
	/**
	 * The preset lists hide both container-two views on tablets, so only the settings container is
	 * visible.
	 */
	public void requestMaterialPresets() {
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.INVISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.INVISIBLE);
			MaterialPresetsFragment frag = new MaterialPresetsFragment();
			putFragmentSettings(frag, frag.getTitleResId());
		} else { 		
			putFragment(new MaterialPresetsFragment());
		}
	}
	
	public void requestOperationsPresets() {
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.INVISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.INVISIBLE);
			OperationsPresetsFragment frag = new OperationsPresetsFragment();
			putFragmentSettings(frag, frag.getTitleResId());
		} else { 		
			putFragment(new OperationsPresetsFragment());
		}
	}
	
	/**
	 * The no-argument form opens an empty material entry. The tablet path also sets the
	 * container-two title to the new-entry string before stacking.
	 */
	public void requestAddMaterialFragment() {		
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoTitle.setText(getResources().getString(R.string.new_entry_title));
			NewPreSavedMaterialFragment frag = NewPreSavedMaterialFragment.newInstance();
			putFragmentSettings(frag, frag.getTitleResId()); 
		} else {
			putFragment(NewPreSavedMaterialFragment.newInstance());
		}
	}
	
	/**
	 * Passes existingItemId to the fragment factory so the form opens for that stored material.
	 * The container title is still the new-entry string.
	 */
	protected void requestAddMaterialFragment(long existingItemId) {
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoTitle.setText(getResources().getString(R.string.new_entry_title));
			NewPreSavedMaterialFragment frag = NewPreSavedMaterialFragment.newInstance(existingItemId);
			putFragmentSettings(frag, frag.getTitleResId()); 
		} else { 		
			putFragment(NewPreSavedMaterialFragment.newInstance(existingItemId));
		}
	}
	
	/**
	 * Same layout steps as the material variant. Here the title is set after the fragment is
	 * created, which is harmless because only static views change.
	 */
	protected void requestAddOperationFragment() {
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.VISIBLE);
			NewPreSavedOperationFragment frag = NewPreSavedOperationFragment.newInstance();
			TabletSettingsActivity.mSettingsContainerTwoTitle.setText(getResources().getString(R.string.new_entry_title));
			putFragmentSettings(frag, frag.getTitleResId());	 
		} else {
			putFragment(NewPreSavedOperationFragment.newInstance());	
		}
	}
	
	/**
	 * Opens the operation form for the stored item existingItemId. On tablets the title is the
	 * new-entry string, whether the item is new or existing.
	 */
	protected void requestAddOperationFragment(long existingItemId) {
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoTitle.setText(getResources().getString(R.string.new_entry_title));
			NewPreSavedOperationFragment frag = NewPreSavedOperationFragment.newInstance(existingItemId);	
			putFragmentSettings(frag, frag.getTitleResId());	 
		} else {		
			putFragment(NewPreSavedOperationFragment
					.newInstance(existingItemId));
		}
	}
	
	/**
	 * On tablets both container-two views are hidden and their title becomes the export-template
	 * menu string. On phones, putFragment's non-tablet branch is taken, so no company-data
	 * fragment follows.
	 */
	public void requestExportSettings(){
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.INVISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.INVISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoTitle.setText(getResources().getString(R.string.export_template_menu));
			ExportSettingsFragment frag = new ExportSettingsFragment();
			putFragmentSettings(frag, frag.getTitleResId()); 
		} else {
			putFragment(new ExportSettingsFragment());
		}
	}
	
	/**
	 * Also called from putFragment after export settings are stacked on tablets. In that case
	 * tabletSize is true, so the tablet branch here runs.
	 */
	protected void requestCompanyData(){
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.VISIBLE);
			CompanyDataFragment frag = new CompanyDataFragment();
			putFragmentSettings(frag, frag.getTitleResId()); 
		} else {
			putFragment(new CompanyDataFragment());
		}
	}
	
	protected void requestCompanyLogo(){
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.VISIBLE);
			CompanyLogoFragment frag = new CompanyLogoFragment();
			putFragmentSettings(frag, frag.getTitleResId()); 
		} else {
			putFragment(new CompanyLogoFragment());
		}
	}
	
	protected void requestStandardTextLayout(){
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.VISIBLE);
			EmailStandardTextFragment frag = new EmailStandardTextFragment();
			putFragmentSettings(frag, frag.getTitleResId());
		} else {
			putFragment(new EmailStandardTextFragment());
		}
	}
	
	/**
	 * The only request that shows the left container-two view while hiding the right one, leaving
	 * the preview beside an empty right pane.
	 */
	protected void requestPreviewLayout(){
		if(BottomPanelActivity.tabletSize){
			TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.VISIBLE);
			TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.INVISIBLE);
			PreviewLayoutFragment frag = new PreviewLayoutFragment();
			putFragmentSettings(frag, frag.getTitleResId());
		} else {
			putFragment(new PreviewLayoutFragment());
		}
	}
	
	/**
	 * Both branches create the same fragment type. Phones route it through putFragment, while
	 * tablets put it directly into the help container without touching any title views.
	 */
	public void requestHelpDescriptionFragment() {
		TabletHelpDescriptionFragment frag;
		if(!BottomPanelActivity.tabletSize){ 
			frag = new TabletHelpDescriptionFragment();
			putFragment(frag);
		} else {
			frag=  new TabletHelpDescriptionFragment();
			Fragments.addToStack(getActivity(), frag, getString(frag.getTitleResId()), R.id.rightHelpContainerRapport);
		} 
	}

	/**
	 * The int is resolved with getString into the back-stack entry name. The fragment always lands
	 * in the right settings container, whatever its type.
	 */
	private void putFragmentSettings(SettingsBaseFragment fragment, int container) {	 
		Fragments.addToStack(getActivity(), fragment, getString(container), R.id.rightSettingsContainerRapport);
	}
	
	/**
	 * Unlike the other requests, this ignores tabletSize and always stacks into the help
	 * container.
	 */
	public void requestCameraHelpDescriptionFragment() {
		SettingsBaseFragment frag;
		frag =  new TabletCameraHelpDescriptionFragment();
		Fragments.addToStack(getActivity(), frag, getString(frag.getTitleResId()), R.id.rightHelpContainerRapport);
	}
 
	/**
	 * Like the camera help request, this always targets the help container, whatever the device
	 * size.
	 */
	public void requestCDHelpDescriptionFragment() {
		SettingsBaseFragment frag;
		frag =  new CDHelpDescriptionFragment();
		Fragments.addToStack(getActivity(), frag, getString(frag.getTitleResId()), R.id.rightHelpContainerRapport);
	}
}
