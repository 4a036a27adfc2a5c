/*
 * Shows one tool device's details: a header with image, name, battery and corded state, an
 * identification section whose serial number, manufacturing date and bare number can be edited for
 * drills, a spec list, a usage section and a BLE module firmware section. The presenter calls the
 * view methods, and each of them posts its work to mStateHandler. Device and tool info are stored
 * in mDevice and mToolInfo, and updateView draws the page only once both are set; otherwise it
 * fades the page out. The first complete draw expands the ID section, inflates the usage views and
 * fills the spec list, and this happens once. onCreatePresenter must run before onViewCreated,
 * which builds the spec adapter from mItemsContainer and the presenter.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.NavigatorProvider;
import de.veldalin.bosch.toolbox2.boschdevice.core.ToolboxNavigator;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.ItemAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.DatePickerFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.InputButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.fota.view.OtaUpdateView;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.ToolSpecItem;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolInfoPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolInfoView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolSpecsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.info.InfoViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * A fragment that displays all the information for a device.
 */
public class ToolInfoFragment extends ViewBaseFragment<ToolInfoPresenter> implements ToolInfoView, View.OnClickListener,
		ButtonsDialogFragment.Callback {

	/**
	 * The tag the {@link ToolInfoFragment} can be recognized with.
	 */
	public static final String TAG = "tool_info_fragment";
	/**
	 * Request code passed to the input dialog as its target request code; onDialogButtonClick
	 * compares getTargetRequestCode against it to know that the typed text is a new serial number.
	 */
	private static final int REQUEST_CODE_CHANGE_SERIAL_NUMBER = 100;
	/**
	 * Request code for the bare number input dialog; it must differ from the serial number code,
	 * or onDialogButtonClick would take the first matching branch and write the input into the
	 * wrong field.
	 */
	private static final int REQUEST_CODE_CHANGE_BARE_NUMBER = 200;
	/**
	 * Bundle key written by onSaveInstanceState only when the spec section was expanded;
	 * onViewStateRestored reads it into shouldSpecsBeExpandedAfterOrientation.
	 */
	private static final String EXTRA_SPECS_EXPANDED = "specs_expanded";
	/**
	 * Name of the system property whose value is the platform line separator; the int-resource
	 * overload of setSpecText splits its HTML-rendered titles and values on that value.
	 */
	private static final String SEPARATOR = "line.separator";
	private ImageView mToolImageView;
	private AppCompatImageView imageToolCordedStatus;

	private TextView mToolNameTextView;
	private TextView textNotAuthorizedBanner;
	private View mEditToolHeaderButton;
	private BatteryIndicatorView mBatteryIndicatorView;
	/**
	 * Month and year format for the production date; onViewCreated sets its time zone to UTC, and
	 * updateManufacturingDateView collapses a doubled period in its output.
	 */
	private final DateFormat mDateFormatManufacturing = new SimpleDateFormat("MMM. yyyy", Locale.getDefault());
	/**
	 * Holds the lost-connection dialog built in handleInfoMessage, so that closeInfoDialog can
	 * dismiss it and isInfoDialogShowing can report on it; it is null whenever no such dialog was
	 * built or it was closed through closeInfoDialog.
	 */
	private AlertDialog mInfoDialog = null;
	private TextView mSerialNumber;
	private TextView mManufacturingDate;
	private TextView mBaretoolNumber;
	private TextView mTextTimestamp;
	private TextView mTextBleModuleName;
	private TextView mTextFirmwareVersion;
	private TextView mTextFirmwareUpToDate;
	private SwitchCompat mSwitchInstallFirmware;
	private TextView mFactoryName;
	private TextView mBaretoolNumberLabel;
	private TextView textToolSpecsFootNotes;
	private ToolboxNavigator mToolboxNavigator;
	/**
	 * Keeps the firmware-update confirmation from being forwarded to the base class more than
	 * once; onCreatePresenter resets it to false.
	 */
	private boolean mPendingUpdateInfoShown;
	private InfoViewFactory mInfoViewFactory;
	private ToolDevice mDevice;
	private ToolInfo mToolInfo;
	/**
	 * Set while the lost-connection dialog is open, so that a second lost-connection message does
	 * not stack another dialog; OK, cancel and closeInfoDialog clear it.
	 */
	private boolean mIsToolDisconnectedDialogActive = false;
	/**
	 * Built in onCreateView from the current locale's pattern and used by showConnectedStatus for
	 * the last-seen text.
	 */
	private DateFormat mDateFormatTimeStamp;
	private LinearLayout mLayoutSerialNumber;
	private ItemAdapter<ToolSpecItem> mAdapter;
	private AdapterItemsContainer<ToolSpecItem> mItemsContainer;
	/**
	 * Progress dialogs keyed by their loading text, so at most one dialog exists per distinct
	 * text; toggleLoadingDialog adds and removes entries and onDetach dismisses whatever is left.
	 */
	private final Map<CharSequence, ProgressDialog> mProgress = new HashMap<>(3);
	/**
	 * True until the first draw that has both device and tool info; that draw performs the
	 * one-time work and clears it.
	 */
	private boolean mIsFirstTime;

	private ExpandableLinearLayout mSectionId;
	private ExpandableLinearLayout sectionSpecs;
	private ExpandableLinearLayout mSectionUsage;
	private ExpandableLinearLayout mSectionBleModule;
	/**
	 * Set from saved state after recreation and consumed by expandSpecs, which re-expands the spec
	 * section on the next spec fill and then clears the flag.
	 */
	private boolean shouldSpecsBeExpandedAfterOrientation;

	/**
	 * Creates a new {@link ToolInfoFragment} which is associated with a specific device.
	 *
	 * @param deviceId the ID of the device.
	 * @return the instance.
	 */
	public static ToolInfoFragment newInstance(String deviceId) {
		// The ID is stored under the argument key "deviceId"; onCreatePresenter reads it back and
		// falls back to the activity intent extra of the same name when it is missing or empty.
		ToolInfoFragment fragment = new ToolInfoFragment();
		Bundle args = new Bundle();
		args.putString("deviceId", deviceId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Fades the whole fragment view toward the given alpha; onCreateView starts it at 0,
	 * updateView fades it to 1 when data is complete and back to 0 when it is not. Before the view
	 * exists nothing happens.
	 */
	private void animateView(float alpha) {
		if (getView() != null) {
			getView().animate().alpha(alpha);
		}
	}

	/**
	 * Re-expands the spec section only if saved state asked for it and it is not already open; the
	 * flag is cleared in both cases so the saved request applies at most once.
	 */
	private void expandSpecs() {
		if (shouldSpecsBeExpandedAfterOrientation && !sectionSpecs.isExpanded()) {
			sectionSpecs.expand();
		}
		shouldSpecsBeExpandedAfterOrientation = false;
	}

	/**
	 * Both resources are HTML strings that render to one line per entry; line i of the titles
	 * pairs with line i of the values. With three title lines and two value lines, the third item
	 * gets an empty value, and value lines beyond the titles are dropped. This path adds no
	 * footnotes, help icons or placeholder replacement, and it skips the update entirely if the
	 * separator property is null.
	 */
	private void setSpecText(int resKeys, int resValues) {
		CharSequence titleText = AndroidUtils.fromHtml(getString(resKeys));

		CharSequence specText = AndroidUtils.fromHtml(getString(resValues));
		String separator = System.getProperty(SEPARATOR);

		if (separator != null) {
			String[] keys = titleText.toString().split(separator);
			String[] values = specText.toString().split(separator);

			List<ToolSpecItem> items = new ArrayList<ToolSpecItem>();
			for (int i = 0; i < keys.length; i++) {
				String value = "";
				if (i < values.length) {
					value = values[i];
				}
				items.add(new ToolSpecItem(keys[i], value));
			}
			// The adapter reads from this container, so the container is filled first and only
			// then is the adapter told that the data changed.
			mItemsContainer.updateData(items);
			mAdapter.notifyDataSetChanged();

			expandSpecs();
		}
	}

	/**
	 * Values arrive as one string with "<br>" between entries; this overload, unlike the int one,
	 * also refreshes the footnote and remark text below the list.
	 */
	private void setSpecText(String[] keys, String values) {
		mItemsContainer.updateData(formToolSpecItems(keys, values));
		mAdapter.notifyDataSetChanged();

		showSpecsFootNotes();

		expandSpecs();
	}

	/**
	 * Splits values on "<br>" and pairs them with keys by index, with an empty value when values
	 * run out. For the tool that has footnotes, a title or value that exactly equals footnote key
	 * j gets mark j+1. The help icon appears only on the rated no-load speed row, and only for the
	 * tools that hasHelpIcon accepts. Placeholders are replaced last, after marking.
	 */
	private List<ToolSpecItem> formToolSpecItems(String[] keys, String values) {
		boolean hasHelpIcon = hasHelpIcon();
		boolean hasFootNotes = hasFootNotesInSpecs();
		List<ToolSpecItem> items = new ArrayList<>();
		String[] splitTitles = values.split("<br>");

		for (int i = 0; i < keys.length; i++) {
			String value = "";
			if (i < splitTitles.length) {
				value = splitTitles[i];
			}

			// Compared against the raw key before any footnote mark is appended, so the marking
			// below cannot hide the help icon.
			boolean showHelp = keys[i].equals(getString(R.string.mytools_rated_no_load_speed));
			String title = keys[i];
			if (hasFootNotes) {
				// Only reached when hasFootNotesInSpecs is true, which is also the only case in
				// which getFootNotesKeysArrayResource returns a real array ID instead of -1.
				String[] footNotesKey = getResources().getStringArray(getFootNotesKeysArrayResource());
				for (int j = 0; j < footNotesKey.length; j++) {
					// The whole text is compared with each key, and once a mark is appended the
					// text no longer equals a plain key. With keys {"A","B"} and title "B", the
					// title becomes "B<sup><small>2</small></sup>".
					title = appendFootNoteIfExisting(new StringBuilder(title), footNotesKey[j], j + 1);
					value = appendFootNoteIfExisting(new StringBuilder(value), footNotesKey[j], j + 1);
				}
			}

			showHelp = hasHelpIcon && showHelp;
			items.add(new ToolSpecItem(formatSpec(title), formatSpec(value), showHelp));
		}
		return items;
	}

	/**
	 * Swaps the tokens "_GBA_" and "_ProCORE_" for tool-specific names from
	 * ToolDeviceResourceProvider; null or empty text is returned as is.
	 */
	private String formatSpec(String item) {

		if (!TextUtils.isEmpty(item)) {
			if (item.contains("_GBA_")) {
				item = item.replace("_GBA_", ToolDeviceResourceProvider.getLongGBANaming(mDevice.toolType, getResources()));
			}

			if (item.contains("_ProCORE_")) {
				item = item.replace("_ProCORE_", ToolDeviceResourceProvider.getCorrectProcoreNaming(mDevice.toolType));
			}
		}
		return item;
	}

	/**
	 * Returns -1 for every tool except GCM_18V_216_DC; callers only ask for the array when
	 * hasFootNotesInSpecs holds, so the -1 is never resolved.
	 */
	private int getFootNotesKeysArrayResource() {
		if (ToolType.GCM_18V_216_DC == mDevice.toolType) {
			return R.array.tool_spec_lion_keys_with_foot_notes;
		}
		return -1;

	}

	/**
	 * The -1 result is checked in showSpecsFootNotes before the array is loaded.
	 */
	private int getFootNotesArrayResource() {
		if (ToolType.GCM_18V_216_DC == mDevice.toolType) {
			return R.array.tool_spec_lion_foot_notes;
		}
		return -1;
	}

	/**
	 * Marks the text only when it equals the key as a whole, not when it merely contains it;
	 * "Weight" with key "Weight" and number 1 becomes "Weight<sup><small>1</small></sup>". In
	 * every case the current builder text is returned.
	 */
	private String appendFootNoteIfExisting(StringBuilder builder, String key, int noteNumber) {
		if (builder.toString().equals(key)) {
			builder.append("<sup><small>");
			builder.append(noteNumber);
			builder.append("</small></sup>");
		}
		return builder.toString();
	}

	/**
	 * Titles whose text equals one of the tool's bold-title strings are wrapped with the
	 * bolded-title format string; when the tool has no bold titles, the input array itself is
	 * returned rather than a copy.
	 */
	private String[] getFormattedTitles(String[] keys, ToolDevice device) {
		int[] boldTitles = ToolSpecsProvider.getBoldTitleKeysForTool(device);
		if (boldTitles.length == 0) {
			return keys;
		}

		String[] formattedTitles = new String[keys.length];

		for (int i = 0; i < keys.length; i++) {
			boolean found = false;

			for (int boldTitle : boldTitles) {
				if (keys[i].equals(getString(boldTitle))) {
					found = true;
					break;
				}
			}

			// Each title is checked against every bold-title resource, so the cost is titles times
			// bold keys getString calls.
			formattedTitles[i] = found ? getString(R.string.mytools_spec_bolded_title, keys[i]) : keys[i];
		}

		return formattedTitles;
	}

	/**
	 * Numbers the notes from 1 and joins them with newlines and no trailing newline; ["a", "b"]
	 * becomes "1. a\n2. b".
	 */
	private String formFootNotesText(String[] footNotes) {
		StringBuilder footNotesText = new StringBuilder();
		for (int i = 0; i < footNotes.length; i++) {
			footNotesText.append(i + 1);
			footNotesText.append(". ").append(footNotes[i]);
			if (i < footNotes.length - 1) {
				footNotesText.append("\n");
			}
		}
		return footNotesText.toString();
	}

	/**
	 * The remark format string takes an integer argument: 220 for the two GSH_14_C_PRO types and
	 * 127 for the low-voltage one. Any other tool gets an empty string, and showSpecsFootNotes
	 * skips the remark when it receives one.
	 */
	private String getSpecsRemark() {
		if (ToolType.GSH_14_C_PRO == mDevice.toolType || ToolType.GSH_14_C_PRO_2 == mDevice.toolType) {
			return getString(R.string.mytools_info_specifications_remark_plugged, 220);
		} else if (ToolType.GSH_14_C_PRO_LOW_VOLTAGE == mDevice.toolType) {
			return getString(R.string.mytools_info_specifications_remark_plugged, 127);
		}

		return "";
	}

	/**
	 * The span covers only the first occurrence of value, so value must appear inside formatted;
	 * otherwise indexOf gives -1 and the span range is out of bounds.
	 */
	public void setTextWithSpan(TextView label, String formatted, String value, StyleSpan what) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(formatted);
		int idx = formatted.indexOf(value);
		spannable.setSpan(what, idx, idx + value.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		label.setText(spannable);
	}

	/**
	 * With no image URL the image comes from a bundled header drawable chosen by tool type and
	 * current locale; otherwise Glide loads the URL into the image view, tied to this fragment's
	 * lifecycle.
	 */
	private void displayToolImage(ToolDevice device) {
		String imageUrl = device.imageUrl;
		if (TextUtils.isEmpty(imageUrl)) {
			Locale locale = LocaleHelper.getCurrentLocale(getResources());
			mToolImageView.setImageResource(ToolDeviceResourceProvider.getHeaderResource(device.toolType, locale));
		} else {
			Glide.with(this).load(imageUrl).into(mToolImageView);
		}
	}

	/**
	 * Chooses the title array and the values source for each tool type. Values come either from a
	 * fixed "<br>"-separated string, from ToolSpecsProvider with 0 or a values-array ID, or from
	 * title and value HTML strings through the int overload. Some title sets are run through
	 * getFormattedTitles to bold selected titles. Types without a case leave the spec list empty.
	 * updateView calls this only on the first complete draw.
	 */
	private void displayToolSpecs() {
		Resources resources = getResources();
		switch (mDevice.toolType) {
			case GCM_18V_305_GDC:
			case GCM_18V_12_C_RNA:
			case GCM_18V_216_DC:
				setSpecText(getFormattedTitles(resources.getStringArray(R.array.tool_spec_miter_saw_gcm_titles), mDevice),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GAL_12V_80_C:
			case GAL_18V_160_C_PRO:
				setSpecText(resources.getStringArray(R.array.tool_info_charger_titles),
					resources.getString(R.string.tool_spec_values_gal));
				break;
			case GAL_18V_160_C:
				setSpecText(resources.getStringArray(R.array.tool_info_charger_titles),
					resources.getString(R.string.tool_spec_values_gal_rna));
				break;

			case GWS_18V_15_SC:
			case GWS_18V_15_SC_SLOW:
			case GWS_18V_15_C:
			case GWS_18V_15_PSC:
			case GWS_18V_180_PC:
				setSpecText(resources.getStringArray(R.array.tool_spec_beast_gws_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GWS_18V_13_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_beast_gws_rna_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GWX_18V_15_SC:
			case GWX_18V_15_C:
			case GWX_18V_13_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_beast_gwx_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GWX_18V_15_PSC:
				setSpecText(resources.getStringArray(R.array.tool_spec_beast_paddle_gwx_psc_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GWX_18V_10_C:
			case GWX_18V_10_PC:
			case GWX_18V_50_PC:
				setSpecText(resources.getStringArray(R.array.tool_info_gwx_c_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GWX_18V_10_PSC:
			case GWX_18V_10_SC:
				setSpecText(resources.getStringArray(R.array.tool_info_gwx_sc_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GSR_18V_150_C:
				setSpecText(getFormattedTitles(resources.getStringArray(R.array.tool_spec_gsr_destroyer_titles), mDevice),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GSB_18V_150_C:
				setSpecText(getFormattedTitles(resources.getStringArray(R.array.tool_spec_gsb_destroyer_titles), mDevice),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GSR_18V_1330_C:
				setSpecText(getFormattedTitles(resources.getStringArray(R.array.tool_spec_gsr_destroyer_titles), mDevice),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GSB_18V_1330_C:
				setSpecText(getFormattedTitles(resources.getStringArray(R.array.tool_spec_gsb_destroyer_titles), mDevice),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GBH_18V_28_C:
			case GBH_18V_28_CF:
				setSpecText(getFormattedTitles(resources.getStringArray(R.array.tool_spec_gbh_28_avatar_titles), mDevice),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_28_DC:
			case GBH_18V_28_DC_SAO:
				setSpecText(resources.getStringArray(R.array.tool_spec_gbh_28_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_28_DC_RNA:
				setSpecText(resources.getStringArray(R.array.tool_spec_gbh_28_rna_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_28_C_RNA:
				setSpecText(getFormattedTitles(resources.getStringArray(R.array.tool_spec_gbh_28_rna_avatar_titles), mDevice),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GDR_18V_200_C:
				setSpecText(resources.getStringArray(R.array.tool_info_baracus_gdr_titles),
					resources.getString(R.string.tool_spec_values_gdr_18v_200_c));
				break;
			case GDR_18V_1800_C:
				setSpecText(resources.getStringArray(R.array.tool_info_baracus_gdr_titles),
					resources.getString(R.string.tool_spec_values_gdr_18v_1800_c));
				break;

			case GDR_18V_210_C:
			case GDR_18V_1860_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_baracus_plus_gdr_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GDX_18V_200_C:
				setSpecText(resources.getStringArray(R.array.tool_info_baracus_titles),
					resources.getString(R.string.tool_spec_values_gdx_18v_200_c));
				break;
			case GDX_18V_1800_C:
				setSpecText(resources.getStringArray(R.array.tool_info_baracus_titles),
					resources.getString(R.string.tool_spec_values_gdx_18v_1800_c));
				break;

			case GDX_18V_210_C:
			case GDX_18V_1860_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_baracus_plus_gdx_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GDS_18V_200_C:
				setSpecText(resources.getStringArray(R.array.tool_info_baracus_gds_titles),
						resources.getString(R.string.tool_spec_values_gds_18v_200_c));
				break;
			case GDS_18V_1800_C:
				setSpecText(resources.getStringArray(R.array.tool_info_baracus_gds_titles),
						resources.getString(R.string.tool_spec_values_gds_18v_1800_c));
				break;

			case GDS_18V_210_C:
			case GDS_18V_1860_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_baracus_plus_gds_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GDS_18V_1000_C:
			case GDS_18V_1000_PC:
			case GDS_18V_1050_HC:
			case GDS_18V_740_C:
			case GDS_18V_740_PC:
			case GDS_18V_770_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_hulk_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GDS_450_HC:
			case GDS_450_PC:
			case GDS_330_C_RNA:
			case GDS_330_PC_RNA:
				setSpecText(resources.getStringArray(R.array.tool_spec_thor_gds_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;

			case GGS_18V_23_LC:
			case GGS_18V_23_PLC:
				setSpecText(resources.getStringArray(R.array.tool_info_die_grinder_titles),
					resources.getString(R.string.tool_spec_values_gcs_18v_23_lc));
				break;
			case GGS_18V_10_SLC:
				setSpecText(resources.getStringArray(R.array.tool_info_die_grinder_slc_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GRG_18V_16_C:
				setSpecText(getFormattedTitles(resources.getStringArray(R.array.tool_spec_maverick_titles), mDevice),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GRG_18V_3600_C:
				setSpecText(getFormattedTitles(resources.getStringArray(R.array.tool_spec_maverick_rna_titles), mDevice),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GKS_18V_68_C:
			case GKS_18V_68_GC:
			case GKS_18V_25_GC:
			case GKS_18V_25_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_saw_gks_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GKT_18V_52_GC:
			case GKT_18V_20_GC:
				setSpecText(resources.getStringArray(R.array.tool_spec_saw_gkt_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_34_CF:
				setSpecText(resources.getStringArray(R.array.tool_spec_gbh_34_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_34_CQ:
				setSpecText(resources.getStringArray(R.array.tool_spec_gbh_34_rna_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_36_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_gbh_36_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_36_C_RNA:
				setSpecText(resources.getStringArray(R.array.tool_spec_gbh_36_rna_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_40_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_gbh_45_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_40_C_RNA:
				setSpecText(resources.getStringArray(R.array.tool_spec_gbh_45_rna_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_45_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_gbh_45_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_45_C_RNA:
				setSpecText(resources.getStringArray(R.array.tool_spec_gbh_45_rna_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GBH_18V_24_C:
			case GBH_18V_24_C_RNA:
			case GBH_187_LI:
			case GBH_187_LI_ONE_CHUCK:
				setSpecText(getFormattedTitles(resources.getStringArray(R.array.tool_spec_virgo_titles), mDevice),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GSH_14_C_PRO:
			case GSH_14_C_PRO_2:
			case GSH_14_C_PRO_LOW_VOLTAGE:
				setSpecText(resources.getStringArray(R.array.tool_spec_proxima_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GST_18V_155_SC:
			case GST_18V_155_BC:
			case GST_18V_60_C_RNA:
			case GST_18V_60_BC_RNA:
				setSpecText(getFormattedTitles(resources.getStringArray(R.array.tool_spec_pegasus_titles), mDevice),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GDS_18V_330_HC:
			case GDS_18V_320_C:
			case GDS_18V_230_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_hawkeye_gds_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GSR_18V_90_C:
			case GSR_18V_90_FC:
				setSpecText(resources.getStringArray(R.array.tool_spec_striker4_gsr_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GSB_18V_90_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_striker4_gsb_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GSR_18V_800_C:
			case GSR_18V_800_FC:
				setSpecText(resources.getStringArray(R.array.tool_spec_striker4_gsr_rna_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GSB_18V_800_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_striker4_gsb_rna_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GAS_18V_12_M:
			case GAS_18V_110_RNA:
				setSpecText(resources.getStringArray(R.array.tool_spec_gas_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GDS_18V_1600_HC:
			case GDS_18V_1180_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_optimus_gds_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GDR_18V_220_C:
			case GDR_18V_1950_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_baracus_two_gdr_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GSR_18V_755_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_como1_drill_gsr_titles),
					ToolSpecsProvider.getSpecsForTool(resources, R.array.tool_spec_gsr_775_c_values, mDevice));
				break;
			case GSR_18V_975_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_como1_drill_gsr_titles),
					ToolSpecsProvider.getSpecsForTool(resources, R.array.tool_spec_gsr_975_c_values, mDevice));
				break;
			case GSB_18V_755_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_como1_drill_gsb_titles),
					ToolSpecsProvider.getSpecsForTool(resources, R.array.tool_spec_gsb_775_c_values, mDevice));
				break;
			case GSB_18V_975_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_como1_drill_gsb_titles),
					ToolSpecsProvider.getSpecsForTool(resources, R.array.tool_spec_gsb_975_c_values, mDevice));
				break;
			case GDS_18V_750_C:
			case GDS_18V_550_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_falcon_titles),
					ToolSpecsProvider.getSpecsForTool(resources, 0, mDevice));
				break;
			case GSR_18V_60_C:
			case GSR_18V_60_FC:
				setSpecText(resources.getStringArray(R.array.tool_spec_como1_drill_gsr_titles),
					ToolSpecsProvider.getSpecsForTool(resources, R.array.tool_spec_gsr_60_fc_values, mDevice));
				break;
			case GSR_18V_85_C:
				// This model keeps titles and values as HTML string resources, so the int overload
				// is used, and it adds no footnotes, help icons or placeholder replacement.
				setSpecText(R.string.tool_spec_titles_gsr_18v_85_c,
					R.string.tool_spec_values_gsr_18v_85_c);
				break;

			case GSR_18V_535_C:
			case GSR_18V_535_FC:
				setSpecText(R.string.tool_spec_titles_gsr_18v_60_c,
					R.string.tool_spec_values_gsr_18v_535_c);
				break;

			case GSR_18V_110_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_gsr_110_c_titles),
					ToolSpecsProvider.getSpecsForTool(resources, R.array.tool_spec_gsr_110_c_values, mDevice));
				break;

			case GSB_18V_60_C:
				setSpecText(R.string.tool_spec_titles_gsb_18v_60_c,
					R.string.tool_spec_values_gsb_18v_60_c);
				break;
			case GSB_18V_110_C:
				setSpecText(resources.getStringArray(R.array.tool_spec_gsb_110_c_titles),
					ToolSpecsProvider.getSpecsForTool(resources, R.array.tool_spec_gsb_110_c_values, mDevice));
				break;
			case GSB_18V_535_C:
				setSpecText(R.string.tool_spec_titles_gsb_18v_60_c,
					R.string.tool_spec_values_gsb_18v_535_c);
				break;
			case GSB_18V_85_C:
				setSpecText(R.string.tool_spec_titles_gsb_18v_85_c,
					R.string.tool_spec_values_gsb_18v_85_c);
				break;
			case GWS_18V_10_PSC:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_sc_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_125_sc));
				break;
			case GWS_18V_10_PC:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_c_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_125_c));
				break;
			case GWS_18V_125_PC:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_c_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_125_c));
				break;
			case GWS_18V_125_ISC:
			case GWS_18V_125_PSC:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_sc_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_125_sc));
				break;
			case GWS_18V_115_ISC:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_sc_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_115_sc));
				break;
			case GWS_18V_10_SC:
				// The value string here depends on the device's bare number as well as its type:
				// three exact bare-number matches choose other value strings, and any other
				// number, including null, keeps the default chosen on this line.
				int resValues = R.string.tool_spec_values_gws_18v_125_sc;
				if ("3601JG33B1".equals(mDevice.bareNumber) || "3601JG3351".equals(mDevice.bareNumber)) {
					resValues = R.string.tool_spec_values_gws_18v_100_sc;
				} else if ("3601JG3601".equals(mDevice.bareNumber)) {
					resValues = R.string.tool_spec_values_gws_18v_115_sc;
				} else if ("3601JG3501".equals(mDevice.bareNumber)) {
					resValues = R.string.tool_spec_values_gws_18v_150_6_5_sc;
				}
				setSpecText(resources.getStringArray(R.array.tool_info_gws_sc_titles),
					resources.getString(resValues));
				break;
			case GWS_18V_150_ISC:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_sc_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_150_sc));
				break;
			case GWS_18V_10_C:
				// Reuses the variable declared in the GWS_18V_10_SC case, since all cases of a
				// switch share one scope; it has to be assigned here because the earlier
				// initializer does not run when control jumps to this case.
				resValues = R.string.tool_spec_values_gws_18v_125_c;
				if ("3601JG3201".equals(mDevice.bareNumber)) {
					resValues = R.string.tool_spec_values_gws_18v_115_c;
				}
				setSpecText(resources.getStringArray(R.array.tool_info_gws_c_titles),
					resources.getString(resValues));
				break;
			case GWS_18V_115_IC:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_c_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_115_c));
				break;
			case GWS_18V_125_IC:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_c_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_125_c));
				break;
			case GWS_18V_100_IC:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_c_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_100_c));
				break;
			case GWS_18V_100_ISC:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_sc_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_100_sc));
				break;
			case GWS_18V_45_PC:
			case GWS_18V_45_PC_BRAKER:
			case GWS_18V_45_IC:
			case GWS_18V_45_C_BRAKER:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_c_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_45_c));
				break;
			case GWS_18V_45_PSC:
			case GWS_18V_45_PSC_BRAKER:
				setSpecText(resources.getStringArray(R.array.tool_info_gws_sc_titles),
					resources.getString(R.string.tool_spec_values_gws_18v_45_psc));
				break;

			// Types not listed leave the spec container as it was, which is empty on the first
			// draw.
			default:
				break;
		}
	}

	@Override
	public String getNameToTrack() {
		// Fixed screen name returned by getNameToTrack for this info page.
		return "mytools_infoScreen";
	}

	/**
	 * Runs on mStateHandler, after showInfo posts it. Lost-connection and trigger-to-connect
	 * messages are handled here; a firmware-update confirmation goes to the base class only the
	 * first time; every other code goes straight to the base class.
	 */
	private void handleInfoMessage(int what, Object... args) {
		if (what == ToolInfoView.INFO_DEVICE_LOST_CONNECTION) {
			// The lost-connection dialog is shown only on non-720 layouts, and never twice at
			// once. The flag is cleared by OK, by cancelling, or by closeInfoDialog. args must
			// hold at least one element, either a Device or null, and null falls back to the
			// generic title.
			if (!getResources().getBoolean(R.bool.is_720_tablet) && !mIsToolDisconnectedDialogActive) {
				// The first argument is cast to Device, so the caller must pass a Device or null
				// in that position.
				Device device = (Device) args[0];
				mIsToolDisconnectedDialogActive = true;
				String header;

				if (device == null) {
					header = getString(R.string.tool_fragment_info_title_disconnected);
				} else {
					header = ToolDeviceResourceProvider.getToolName(mContext, device);
				}

				mInfoDialog = new AlertDialog.Builder(mContext)
					.setTitle(header)
					.setMessage(R.string.lost_connection_with_tool)
					.setPositiveButton(android.R.string.ok, this::clearDisconnectedFlagOnButton)
					.setOnCancelListener(this::clearDisconnectedFlagOnDismiss)
					.show();
			}
		} else if (ToolInfoView.INFO_DEVICE_TRIGGER_TO_CONNECT == what) {
			// Shows a simple dialog with one OK button and no listener; nothing in this fragment
			// tracks whether it is open.
			FloodlightUtils.showMessageDialog((new AlertDialog.Builder(mContext).setTitle(R.string.tool_add_to_set_title_alert_trigger_drill)), R.string.tool_add_to_set_title_alert_text_trigger, android.R.string.ok, null);

		} else if (OtaUpdateView.INFO_CONFIRM_FIRMWARE_UPDATE == what) {
			// Later confirmation requests are dropped until onCreatePresenter resets the flag.
			if (!mPendingUpdateInfoShown) {
				mPendingUpdateInfoShown = true;
				super.showInfo(OtaUpdateView.INFO_CONFIRM_FIRMWARE_UPDATE, args);
			}
		} else {
			super.showInfo(what, args);
		}
	}

	@Override
	public void closeInfoDialog() {
		mIsToolDisconnectedDialogActive = false;
		mInfoDialog.dismiss();
		mInfoDialog = null;
	}

	@Override
	public boolean isInfoDialogShowing() {
		// False both when no dialog was built and when it was built but has since been dismissed.
		return mInfoDialog != null && mInfoDialog.isShowing();
	}

	@Override
	public void showInfo(int what, Object... args) {
		// Like the other view callbacks, the work is posted to mStateHandler rather than done in
		// the caller's thread, so messages are handled in the order they arrive.
		mStateHandler.post(() -> handleInfoMessage(what, args));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout fragmentView = (RelativeLayout) inflater.inflate(R.layout.tool_fragment_info, container, false);

		// Cache the navigator provided by the application for this fragment
		mToolboxNavigator = ((NavigatorProvider) mContext.getApplicationContext()).provideNavigator();

		SwipeRefreshLayout swipeRefreshLayout = fragmentView.findViewById(R.id.layout_swipe_to_refresh);
		// The locale of the inflated view's resources decides the pattern of the last-seen
		// timestamp.
		Locale currentLocale = AndroidUtils.getLocale(fragmentView.getResources());

		//Device's last seen date format
		String timeStamFormat = AndroidUtils.getSimpleDateFormatBasedOnLocale(currentLocale);
		mDateFormatTimeStamp = new SimpleDateFormat(timeStamFormat, currentLocale);

		swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimaryGrayDark);
		// The spinner is cleared right after the refresh is requested, so it does not wait for the
		// presenter's result.
		swipeRefreshLayout.setOnRefreshListener(() -> {
			mPresenter.refresh();
			swipeRefreshLayout.setRefreshing(false);
		});

		// The page starts invisible and is faded in by updateView only after both device and tool
		// info are present.
		fragmentView.setAlpha(0);
		mToolImageView = fragmentView.findViewById(R.id.tool_item_header_image_profile);
		mToolNameTextView = fragmentView.findViewById(R.id.tool_item_header_title);
		mBatteryIndicatorView = fragmentView.findViewById(R.id.tool_item_header_battery_indicator);
		imageToolCordedStatus = fragmentView.findViewById(R.id.tool_item_header_corded_status);
		mEditToolHeaderButton = fragmentView.findViewById(R.id.tool_item_header_title_edit);
		mToolNameTextView.setOnClickListener(this);
		mEditToolHeaderButton.setOnClickListener(this);

		mBaretoolNumberLabel = fragmentView.findViewById(R.id.text_baretool_number_label);
		textToolSpecsFootNotes = fragmentView.findViewById(R.id.tool_fragment_specs_foot_notes);
		textNotAuthorizedBanner = fragmentView.findViewById(R.id.view_authorized_banner);
		mSectionId = fragmentView.findViewById(R.id.tool_fragment_info_content_section_id);
		sectionSpecs = fragmentView.findViewById(R.id.tool_fragment_info_content_section_specs);
		mSectionUsage = fragmentView.findViewById(R.id.tool_fragment_info_content_section_usage);
		mSectionBleModule = fragmentView.findViewById(R.id.tool_fragment_info_content_section_firmware_update);
		RelativeLayout layoutRepairCollection = fragmentView.findViewById(R.id.tool_fragment_info_repair_collection);
		RelativeLayout layoutRegisterWarranty = fragmentView.findViewById(R.id.layout_tool_register_tool);
		// The repair and warranty rows are shown only when the application navigator reports
		// support for them; their clicks are handled in onClick.
		layoutRepairCollection.setVisibility(
			mToolboxNavigator.isRepairCollectionSupported() ? View.VISIBLE : View.GONE);

		layoutRegisterWarranty.setVisibility(
			mToolboxNavigator.is3YearWarrantySupported() ? View.VISIBLE : View.GONE);

		layoutRepairCollection.setOnClickListener(this);
		layoutRegisterWarranty.setOnClickListener(this);

		mTextTimestamp = fragmentView.findViewById(R.id.tool_fragment_info_content_section_time_stamp);

		// One drawable is loaded and set as the foreground of all four expandable sections.
		Drawable itemForeground = mContext.getDrawable(R.drawable.bg_item);
		mSectionId.setForeground(itemForeground);
		sectionSpecs.setForeground(itemForeground);
		mSectionUsage.setForeground(itemForeground);
		mSectionBleModule.setForeground(itemForeground);

		mLayoutSerialNumber = mSectionId.findViewById(R.id.layout_info_serial_number);
		mFactoryName = mSectionId.findViewById(R.id.tool_fragment_info_factory_name);

		mSerialNumber = mSectionId.findViewById(R.id.tool_fragment_info_serial_number);
		mManufacturingDate = mSectionId.findViewById(R.id.tool_fragment_info_manufacturing_date);
		mBaretoolNumber = mSectionId.findViewById(R.id.tool_fragment_info_baretool_namber);

		mTextBleModuleName = mSectionBleModule.findViewById(R.id.text_ble_module_name);
		mTextFirmwareVersion = mSectionBleModule.findViewById(R.id.text_ble_module_firmware);
		mTextFirmwareUpToDate = mSectionBleModule.findViewById(R.id.text_ble_module_firmware_up_to_date);
		mSwitchInstallFirmware = mSectionBleModule.findViewById(R.id.switch_install_firmware);

		// These three fields start clickable for every tool; the update methods later clear their
		// listeners for tools that are not drills.
		mSerialNumber.setOnClickListener(this);
		mManufacturingDate.setOnClickListener(this);
		mBaretoolNumber.setOnClickListener(this);
		mSwitchInstallFirmware.setOnCheckedChangeListener(this::onEligibilityCheckChanged);

		// Each help icon's tag holds an integer string that showHelpDialogFromTag parses to pick
		// the help content.
		View.OnClickListener helpClickListener = this::showHelpDialogFromTag;

		mSectionId.findViewById(R.id.tool_fragment_info_icon_help_serial_number).setOnClickListener(helpClickListener);
		mSectionId.findViewById(R.id.tool_fragment_info_icon_help_manufacture_data).setOnClickListener(helpClickListener);
		mSectionId.findViewById(R.id.tool_fragment_info_icon_help_bare_number).setOnClickListener(helpClickListener);

		ViewGroup usageContainer = mSectionUsage.findViewById(R.id.tool_fragment_info_content_usage);
		// The factory builds its views into the usage container on the first complete draw and
		// updates them with the tool info items on every draw.
		mInfoViewFactory = new InfoViewFactory(inflater, usageContainer);

		// On the tablet layout the hosting activity is cast to TabletMainContainerView to set the
		// details pane title; on other layouts the scroll view gets window insets as padding.
		if (mContext.getResources().getBoolean(R.bool.is_720_tablet)) {
			TabletMainContainerView containerView = (TabletMainContainerView) mContext;
			containerView.setDetailsPaneTitle(getString(R.string.tool_activity_title_info));
		} else {
			EdgeToEdgeUtil.applyInsetsAsPadding((NestedScrollView) fragmentView.findViewById(R.id.tool_fragment_info_content_scroll_view), 2, false, false, false, true);
		}
		return fragmentView;
	}

	@Override
	public void onDetach() {
		// All loading dialogs still open are dismissed and the map is cleared, so no dialog
		// outlives the fragment's attachment.
		super.onDetach();

		for (ProgressDialog dialog : mProgress.values()) {
			dialog.dismiss();
		}

		mProgress.clear();
	}

	@Override
	public void showLoading(boolean loading, Object... params) {
		// The loading text is taken from params, and the show or hide happens on the handler.
		mStateHandler.post(() -> toggleLoadingDialog(params, loading));
	}

	@Override
	public void onBleStateChanged(boolean isEnabled) {
		super.onBleStateChanged(isEnabled);

		// Posting an empty error clears the activity's error display through handleErrorMessage
		// once Bluetooth is on again.
		if (isEnabled) {
			showError("");
		}
	}

	@Override
	public void onDeviceBondingStateChanged(de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState state) {
		// Bonding-state changes are ignored on the tablet layout and handled by the base class
		// helper elsewhere.
		if (!getResources().getBoolean(R.bool.is_720_tablet)) {
			handleNewDeviceBondState(state);
		}
	}

	/**
	 * Shows the data of the given device.
	 *
	 * @param device The Device for which the information is displayed.
	 */
	@Override
	public void updateViewWithDeviceData(ToolDevice device) {
		// Only the device is replaced; the last ToolInfo stays in use, so nothing is drawn until
		// updateView has also provided one.
		mStateHandler.post(() -> applyDeviceUpdate(device));
	}

	/**
	 * Shows the given device together with its tool information.
	 *
	 * @param device The updated device.
	 */
	@Override
	public void updateView(ToolDevice device, ToolInfo tool) {
		// Replaces both the device and the tool info, so this call alone is enough for a complete
		// draw.
		mStateHandler.post(() -> applyViewUpdate(device, tool));
	}

	/**
	 * Passes true as the second argument, while displayBleModuleInfo passes false for the
	 * automatic check; it does nothing before a device is known.
	 */
	private void checkIfToolIsEligibleForFirmwareUpdate() {
		if (mDevice != null) {
			mPresenter.checkIfDeviceIsEligibleForFirmwareUpdate(mDevice, true);
		}
	}

	/**
	 * Shows the given error.
	 */
	@Override
	public void showError(CharSequence error) {
		// The error is posted, so the dialogs are built on the handler and not in the presenter's
		// thread.
		mStateHandler.post(() -> handleErrorMessage(error));
	}

	/**
	 * This method checks the error message and let the user know relevant details in collaboration with the system.
	 */
	private void handleErrorMessage(CharSequence error) {
		if (TextUtils.isEmpty(error)) {
			((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) obtainActivity()).showError("");
		} else if (!"error_bluetooth_not_enabled".equals(error.toString())) {
			if ("error_bluetooth_transferred".equals(error.toString())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(R.string.tool_fragment_dashboard_error_title_transfer);
				FloodlightUtils.showMessageDialog(builder, R.string.tool_fragment_dashboard_error_text_transfer, android.R.string.ok, null);
			} else if ("install_firmware_failed".equals(error.toString())) {
				// The failed-install dialog needs the device's BLE module name for its title, so
				// it is skipped when no device is known.
				if (mDevice != null) {
					String bleModuleName = BleModuleUtil.getBleModuleName(getResources(), mDevice.bleModuleVariant);
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(getString(R.string.mytools_update_firmware_title, bleModuleName));
					FloodlightUtils.showMessageDialog(builder, R.string.mytools_firmware_install_failed, android.R.string.ok, null);
				}
			} else if ("tool_not_eligible_for_firmware_update".equals(error.toString())) {
				// Turning the switch off does not start a new check, because
				// onEligibilityCheckChanged acts only on a switch that is being turned on.
				mSwitchInstallFirmware.setChecked(false);
				super.showError(error);
			} else {
				super.showError(error);
			}
		} else {
			// The dialog cannot be dismissed without a choice; besides it, the activity also shows
			// the inactive-Bluetooth error.
			new AlertDialog.Builder(mContext).setTitle(R.string.tool_error_bluetooth_inactive).
				setMessage(R.string.tool_fragment_devices_text_alert_no_bluetooth).
				setPositiveButton(android.R.string.ok, this::openBluetoothSettings).
				setNegativeButton(android.R.string.cancel, this::goBackFromError).
				setCancelable(false).
				show();
			((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) obtainActivity())
				.showError(getString(R.string.tool_error_bluetooth_inactive));
		}
	}

	private void goBackFromError(DialogInterface dlg, int btn) {
		// Both choices of the Bluetooth dialog leave this screen through the same back navigation.
		go("navigation://app.com/back");
	}

	private void openBluetoothSettings(DialogInterface dlg, int btn) {
		// Starts the system Bluetooth settings screen and then navigates back, so the user returns
		// to the previous screen and not to this one.
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
		startActivity(intent);
		go("navigation://app.com/back");
	}

	/**
	 * Creates {@link ToolInfoPresenter} in order to handle all while fragment lifecycle.
	 *
	 * @return a new {@link ToolInfoPresenter} instance associated with this fragment.
	 */
	@Override
	public ToolInfoPresenter onCreatePresenter() {
		// Resets the one-time flags for each new presenter, so the first complete draw and the
		// firmware confirmation behave as on a fresh screen.
		mIsFirstTime = true;
		mPendingUpdateInfoShown = false;

		setNavigator(new ToolNavigatorImpl((AppCompatActivity) mContext));
		Bundle args = getArguments();

		// Without arguments the ID starts empty, and the next line then falls back to the activity
		// intent extra, which may be null if the intent has no such extra.
		String deviceId = args != null ? args.getString("deviceId") : "";

		deviceId = TextUtils.isEmpty(deviceId) ? ((AppCompatActivity) mContext).getIntent().getStringExtra("deviceId") : deviceId;

		// Created here because onViewCreated builds the spec adapter from this container, and the
		// setSpecText methods later fill it.
		mItemsContainer = new AdapterItemsContainer<>();

		return new ToolInfoPresenter(deviceId);
	}

	/**
	 * Callback for every Interaction from UI with our Device
	 */
	@Override
	public void onClick(View v) {
		// Every click is ignored until the first device update has set mDevice, because each
		// branch reads or edits its fields.
		if (mDevice != null) {
			if (R.id.tool_item_header_title_edit == v.getId() || R.id.tool_item_header_title == v.getId()) {
				mPresenter.onEditTool();
			} else if (R.id.tool_fragment_info_serial_number == v.getId()) {
				// Serial numbers are entered as digits only, at most 9 characters, starting from
				// the current value; the result returns through onDialogButtonClick.
				showInputDialog(REQUEST_CODE_CHANGE_SERIAL_NUMBER,
					R.string.tool_action_title_change_serial_number,
					R.string.tool_action_text_change_serial_number,
					9, InputType.TYPE_CLASS_NUMBER,
					R.string.tool_action_text_error_serial_number,
					mDevice.serialNumber);
			} else if (R.id.tool_fragment_info_baretool_namber == v.getId()) {
				// Bare numbers are entered as text, at most 10 characters, starting from the
				// current value.
				showInputDialog(REQUEST_CODE_CHANGE_BARE_NUMBER,
					R.string.tool_action_title_change_bare_number,
					R.string.tool_fragment_info_label_baretool_namber,
					10, InputType.TYPE_CLASS_TEXT,
					R.string.tool_action_text_error_bare_number,
					mDevice.bareNumber);
			} else if (R.id.tool_fragment_info_manufacturing_date == v.getId()) {
				Calendar calendar = Calendar.getInstance();
				// A stored production date above 1000 seeds the picker; otherwise the picker
				// starts at the current date.
				if (mDevice.productionDate > 1000) {
					calendar.setTimeInMillis(mDevice.productionDate);
				}

				DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(calendar);
				datePickerFragment.setDateSetListener(this::applyManufacturingDate);
				datePickerFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "datePicker");
			} else if (R.id.tool_fragment_info_repair_collection == v.getId()) {
				showDeviceRepairConfirmDialog();
			} else if (R.id.layout_tool_register_tool == v.getId()) {
				showDeviceRegisterConfirmDialog();
			}
		}
	}

	/**
	 * Calendar.getInstance starts at the current time, and set replaces only year, month and day,
	 * so the saved millis keep the current time of day in the default zone; month is 0-based as
	 * the picker reports it. Serial and bare number are passed unchanged.
	 */
	void applyManufacturingDate(DatePicker datePicker, int year, int month, int dayOfMonth) {
		if (datePicker != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month, dayOfMonth);
			mPresenter.updateToolDevice(mDevice, mDevice.serialNumber, mDevice.bareNumber, calendar.getTimeInMillis());
		}
	}

	@Override
	public boolean onDialogButtonClick(ButtonsDialogFragment dialogFragment, int whichButton) {
		if (dialogFragment instanceof InputButtonsDialogFragment) {
			if (whichButton == 0) {
				CharSequence input = ((InputButtonsDialogFragment) dialogFragment).getInputText();
				String inputText = input == null ? "" : input.toString();
				if (dialogFragment.getTargetRequestCode() == REQUEST_CODE_CHANGE_SERIAL_NUMBER) {
					mPresenter.updateToolDevice(mDevice, inputText, mDevice.bareNumber, mDevice.productionDate);

				} else if (dialogFragment.getTargetRequestCode() == REQUEST_CODE_CHANGE_BARE_NUMBER) {
					mPresenter.updateToolDevice(mDevice, mDevice.serialNumber, inputText, mDevice.productionDate);
				}
			}
		}

		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The production date is formatted in UTC and not in the device's time zone.
		mDateFormatManufacturing.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Needs mItemsContainer and mPresenter, both created in onCreatePresenter, and the
		// spec-filling methods later notify this adapter after changing that container.
		mAdapter = new ItemAdapter<>(mItemsContainer, mPresenter.getItemViewFactory());

		RecyclerView specsView = view.findViewById(R.id.recycler_view_specs);
		Context context = view.getContext();
		specsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		// Lets the list skip layout passes when only the item contents change.
		specsView.setHasFixedSize(true);
		specsView.setAdapter(mAdapter);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The key is written only when the section is open; the section is then collapsed, and
		// expandSpecs opens it again after recreation.
		if (sectionSpecs != null && sectionSpecs.isExpanded()) {
			outState.putBoolean(EXTRA_SPECS_EXPANDED, true);
			sectionSpecs.collapse();
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// The flag changes only when the key is present, so a saved state without it leaves the
		// flag false.
		if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_SPECS_EXPANDED)) {
			shouldSpecsBeExpandedAfterOrientation = savedInstanceState.getBoolean(EXTRA_SPECS_EXPANDED);
		}
	}

	/**
	 * Keeps the previous ToolInfo, so a device-only update redraws with the old usage data.
	 */
	private void applyDeviceUpdate(ToolDevice device) {
		mDevice = device;

		updateView();
	}

	private void applyViewUpdate(ToolDevice device, ToolInfo tool) {
		mDevice = device;
		mToolInfo = tool;

		updateView();
	}

	/**
	 * Draws only when both device and tool info are known; otherwise the page fades out. Each draw
	 * refreshes the header, BLE section, battery, ID fields and usage items. The spec list, usage
	 * views and ID expansion are set up only on the first complete draw.
	 */
	private void updateView() {
		if (mToolInfo != null && mDevice != null) {
			// Help icons for the ID fields stay only for drills; for other categories they are
			// hidden here and nothing in this class shows them again.
			if (!mDevice.toolType.getCategory().equals("DRILL")) {
				mSectionId.findViewById(R.id.tool_fragment_info_icon_help_serial_number).setVisibility(View.GONE);
				mSectionId.findViewById(R.id.tool_fragment_info_icon_help_manufacture_data).setVisibility(View.GONE);
				mSectionId.findViewById(R.id.tool_fragment_info_icon_help_bare_number).setVisibility(View.GONE);
			}

			// A device counts as active only if it is connected and its status is ACTIVE_SAVED;
			// this hides the last-seen text and enables the firmware switch.
			boolean isActive = mDevice.connected && mDevice.status == DeviceStatus.ACTIVE_SAVED;
			displayToolImage(mDevice);
			displayToolName(mDevice);
			showConnectedStatus(mDevice, isActive);
			displayCordedStatusForTool(imageToolCordedStatus, mDevice);

			displayBleModuleInfo(isActive);

			mDevice.updateBatteryView(mBatteryIndicatorView, mDevice.isCordedDevice());

			mFactoryName.setText(ToolDeviceResourceProvider.getFactoryNameForTool(mContext, mDevice.toolType));
			mEditToolHeaderButton.setVisibility(View.VISIBLE);

			boolean isCharger = mDevice.toolType.getCategory().equals("CHARGER");
			boolean isDrill = mDevice.toolType.getCategory().equals("DRILL");

			updateSerialNumberView(isDrill, isCharger);
			updateManufacturingDateView(isDrill);
			updateBaretoolNumberView(isDrill, isCharger);
			showNotAuthorizedBanner();
			// The flag is cleared before the one-time work, so a later draw does not repeat it,
			// even for a different device.
			if (mIsFirstTime) {
				mIsFirstTime = false;
				mSectionId.expand();
				mInfoViewFactory.inflate(mDevice.toolType);
				displayToolSpecs();
			}

			// The usage section is hidden only for the CHARGER category and shown for every other
			// one on each draw.
			showToolUsageSection(!"CHARGER".equals(mDevice.toolType.getCategory()));
			mInfoViewFactory.updateInfoItem(mToolInfo.infoItems);
			animateView(1);
		} else {
			animateView(0);
		}
	}

	private void showToolUsageSection(boolean show) {
		mSectionUsage.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showSpecsView() {
		if (mDevice != null) {
			if (ToolType.GBH_18V_28_C == mDevice.toolType || ToolType.GBH_18V_28_CF == mDevice.toolType
				|| ToolType.GBH_18V_28_C_RNA == mDevice.toolType) {
				sectionSpecs.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The last-seen timestamp appears only while the device is not active, formatted with the
	 * locale pattern set in onCreateView.
	 */
	private void showConnectedStatus(ToolDevice device, boolean isActive) {
		if (isActive) {
			mTextTimestamp.setVisibility(View.GONE);
		} else {
			mTextTimestamp.setVisibility(View.VISIBLE);

			mTextTimestamp.setText(getString(R.string.tool_row_item_content_timestamp,
				mDateFormatTimeStamp.format(new Date(device.lastSeenDate))));
		}
	}

	/**
	 * Chargers hide the whole serial row. A drill with no serial shows an empty field with an edit
	 * icon; any other case shows the number, and non-drills lose the click listener so the number
	 * cannot be edited.
	 */
	private void updateSerialNumberView(boolean isDrill, boolean isCharger) {
		showSerialNumberView(!isCharger);

		// Show the new edit icon if the ToolType has a category of DRILL and the serial number is empty
		if (TextUtils.isEmpty(mDevice.serialNumber) && isDrill) {
			mSerialNumber.setText(null);
			mSerialNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_new_edit, 0);
		} else {
			mSerialNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mSerialNumber.setText(mDevice.serialNumber);

			if (!isDrill) {
				mSerialNumber.setOnClickListener(null);
			}
		}
	}

	/**
	 * A drill with a production date of zero or less shows an empty field with an edit icon.
	 * Otherwise non-drills lose the click listener and any nonzero date is formatted; in locales
	 * whose short month names already end in a period, "Jan.. 2020" becomes "Jan. 2020".
	 */
	private void updateManufacturingDateView(boolean isDrill) {
		// Hide the new edit icon and set the OnClickListener to null if the ToolType does not have a category of
		// DRILL
		if (mDevice.productionDate <= 0 && isDrill) {
			mManufacturingDate.setText(null);
			mManufacturingDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_new_edit, 0);
		} else {
			if (!isDrill) {
				mManufacturingDate.setOnClickListener(null);
			}

			mManufacturingDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			// A date of zero leaves the text as it was instead of showing the 1970 epoch.
			if (mDevice.productionDate != 0) {
				String manufacturingDate = mDateFormatManufacturing.format(new Date(mDevice.productionDate)).replace("..", ".");
				mManufacturingDate.setText(manufacturingDate);
			}
		}
	}

	/**
	 * Same rules as the serial number, except that chargers keep the row and only relabel it as a
	 * charger number.
	 */
	private void updateBaretoolNumberView(boolean isDrill, boolean isCharger) {
		if (isCharger) {
			mBaretoolNumberLabel.setText(R.string.mytools_info_charger_number);
		}

		// Show the new edit icon if the ToolType has a category of DRILL and the bare number is empty
		if (TextUtils.isEmpty(mDevice.bareNumber) && isDrill) {
			mBaretoolNumber.setText(null);
			mBaretoolNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_new_edit, 0);
		} else {
			mBaretoolNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mBaretoolNumber.setText(mDevice.bareNumber);

			if (!isDrill) {
				mBaretoolNumber.setOnClickListener(null);
			}
		}
	}

	private void showSerialNumberView(boolean show) {
		mLayoutSerialNumber.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showNotAuthorizedBanner() {
		// The device decides whether the not-authorized banner is shown.
		boolean show = mDevice.shouldDisplayNotAuthorizedBanner();
		textNotAuthorizedBanner.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Visibility is set first. The numbered footnotes fill the text for the tool that has them,
	 * and a non-empty remark replaces the text with a bold title followed by the remark. The
	 * footnote tool and the remark tools are different types, so only one of the two ever applies.
	 */
	private void showSpecsFootNotes() {
		showSpecsFootNotesView();
		int resource = getFootNotesArrayResource();
		if (resource != -1) {
			String[] footNotes = getResources().getStringArray(resource);
			if (footNotes.length > 0) {
				textToolSpecsFootNotes.setText(formFootNotesText(footNotes));
			}
		}

		String specsRemark = getSpecsRemark();
		if (!TextUtils.isEmpty(specsRemark)) {
			String title = getString(R.string.mytools_info_remark_title);
			// The bold span is placed on the first occurrence of the title in the joined text.
			setTextWithSpan(textToolSpecsFootNotes, FloodlightUtils.joinThreeStrings(title, " ", specsRemark), title, new StyleSpan(Typeface.BOLD));
		}
	}

	private void showSpecsFootNotesView() {
		boolean show = hasFootNotesInSpecs() || hasRemarkForSpecs();
		textToolSpecsFootNotes.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The tag must hold an integer string, or parseInt throws; the same string is used as the
	 * dialog fragment's tag.
	 */
	private void showHelpDialogFromTag(View v) {
		Object tag = v.getTag();
		HelpInfoDialogFragment helpInfoDialogFragment = HelpInfoDialogFragment.newInstance(Integer.parseInt(tag.toString()));
		helpInfoDialogFragment.show(getParentFragmentManager(), tag.toString());
	}

	/**
	 * Only these ten grinder types show the help icon on the rated no-load speed row; all of them
	 * take their values from ToolSpecsProvider in displayToolSpecs.
	 */
	private boolean hasHelpIcon() {
		return ToolType.GWS_18V_15_SC == mDevice.toolType ||
			ToolType.GWS_18V_15_SC_SLOW == mDevice.toolType ||
			ToolType.GWS_18V_15_C == mDevice.toolType ||
			ToolType.GWS_18V_13_C == mDevice.toolType ||
			ToolType.GWX_18V_15_SC == mDevice.toolType ||
			ToolType.GWX_18V_15_C == mDevice.toolType ||
			ToolType.GWX_18V_13_C == mDevice.toolType ||
			ToolType.GWS_18V_15_PSC == mDevice.toolType ||
			ToolType.GWX_18V_15_PSC == mDevice.toolType ||
			ToolType.GWS_18V_180_PC == mDevice.toolType;
	}

	private boolean hasRemarkForSpecs() {
		// False before a device is known, so showSpecsFootNotesView hides the note text in that
		// case.
		if (mDevice == null) {
			return false;
		}

		return ToolType.GSH_14_C_PRO == mDevice.toolType || ToolType.GSH_14_C_PRO_2 == mDevice.toolType
			|| ToolType.GSH_14_C_PRO_LOW_VOLTAGE == mDevice.toolType;
	}

	private boolean hasFootNotesInSpecs() {
		if (mDevice == null) {
			return false;
		}

		return ToolType.GCM_18V_216_DC == mDevice.toolType;
	}

	@Override
	public void showHelpForItem(ToolSpecItem item) {
		int resource = -1;
		if (item.getTitle().equals(getString(R.string.mytools_rated_no_load_speed))) {
			resource = 8;
		}

		if (resource != -1) {
			HelpInfoDialogFragment helpInfoDialogFragment = mDevice == null ? HelpInfoDialogFragment.newInstance(resource)
				: HelpInfoDialogFragment.newInstance(resource, mDevice.toolType.ordinal());
			helpInfoDialogFragment.show(getParentFragmentManager(), String.valueOf(resource));
		}
	}

	/**
	 * Asks the user to confirm the tool registration.
	 */
	private void showDeviceRegisterConfirmDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle(R.string.mytools_register_confirm_title);
		alertDialog.setMessage(R.string.mytools_register_confirm_message);

		alertDialog.setPositiveButton(android.R.string.ok,
			this::registerWarrantyWithConfirm);
		alertDialog.setNegativeButton(R.string.tool_fragment_edit_dialog_cancel,
			(dialog, which) -> {
			});

		alertDialog.show();
	}

	private void registerWarrantyWithConfirm(DialogInterface dialog, int buttonClicked) {
		// Nothing happens when the navigator or the device is missing; otherwise the warranty flow
		// gets the factory name, bare number and serial number.
		if (mToolboxNavigator != null && mDevice != null) {
			mToolboxNavigator.launch3YearWarranty(
				ToolDeviceResourceProvider.getFactoryNameForTool(mContext, mDevice.toolType),
				mDevice.bareNumber,
				mDevice.serialNumber);
		}
	}

	/**
	 * Asks for confirmation before the repair flow; cancel has no effect beyond closing the
	 * dialog.
	 */
	private void showDeviceRepairConfirmDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setMessage(R.string.repair_collection_confirm_message);

		alertDialog.setPositiveButton(android.R.string.ok,
			this::repairConfirmed);
		alertDialog.setNegativeButton(R.string.tool_fragment_edit_dialog_cancel,
			(dialog, which) -> {
			});

		alertDialog.show();
	}

	private void repairConfirmed(DialogInterface dialog, int buttonClicked) {
		// Checks navigator and device first, because launchRepairForm reads from both without
		// checking.
		if (mToolboxNavigator != null && mDevice != null) {
			launchRepairForm();
		}
	}

	/**
	 * With the new form, the presenter builds a JSON payload from factory name, bare number and
	 * serial number and submits it together with the navigator's API key. Otherwise the navigator
	 * opens the repair collection directly with the same three values.
	 */
	private void launchRepairForm() {
		String factoryName = ToolDeviceResourceProvider.getFactoryNameForTool(mContext, mDevice.toolType);
		if (shouldUseNewRepairForm()) {
			JSONObject payload = mPresenter.prepareJsonForRepair(factoryName, mDevice.bareNumber, mDevice.serialNumber);
			mPresenter.submitToolDataForRepair(payload, mToolboxNavigator.getApiKeyForRepairPrefilling());
		} else {
			mToolboxNavigator.launchRepairCollection(factoryName, mDevice.bareNumber, mDevice.serialNumber);
		}
	}

	@Override
	public void showRepairForm(String formId) {
		// Opens the new repair collection by the given form ID through the navigator.
		mToolboxNavigator.launchNewRepairCollection(formId);
	}

	/**
	 * Shows an input dialog whose result comes back through onDialogButtonClick with the given request code.
	 */
	private void showInputDialog(int targetCode, int tittle, int message, int lenght, int type, int error, String text) {
		InputButtonsDialogFragment inputButtonsDialogFragment = InputButtonsDialogFragment.newInstance(
			getText(tittle), getText(message),
			getText(android.R.string.ok), getText(android.R.string.cancel));

		// Requires mDevice, which onClick ensures is set, and gives the dialog the device ID.
		inputButtonsDialogFragment.setWhat(mDevice.id);
		inputButtonsDialogFragment.setDefaultText(text);
		inputButtonsDialogFragment.setInputType(type);
		inputButtonsDialogFragment.setMaxLength(lenght);
		inputButtonsDialogFragment.setErrorText(getText(error));
		// The target fragment and request code are how onDialogButtonClick later tells the serial
		// dialog from the bare number dialog.
		inputButtonsDialogFragment.setTargetFragment(ToolInfoFragment.this, targetCode);
		// The dialog's class name serves as the fragment tag.
		inputButtonsDialogFragment.show(getParentFragmentManager(), inputButtonsDialogFragment.getClass().getName());
	}

	/**
	 * When the tool name is empty nothing changes. Otherwise the header shows the tool name, while
	 * the pane title on tablets or the action bar title elsewhere shows the factory name.
	 */
	private void displayToolName(ToolDevice device) {
		String toolName = ToolDeviceResourceProvider.getToolName(mContext, device);
		if (!TextUtils.isEmpty(toolName)) {
			// Only update the titles when the tool has a name

			String deviceHeader = ToolDeviceResourceProvider.getFactoryNameForTool(mContext, device.toolType);

			mToolNameTextView.setText(toolName);

			if (mContext.getResources().getBoolean(R.bool.is_720_tablet)) {
				TabletMainContainerView containerView = (TabletMainContainerView) mContext;
				containerView.setDetailsPaneTitle(deviceHeader);
			} else {
				// On phone layouts the activity is cast to BaseActivity; a missing action bar
				// leaves the title as it was.
				ActionBar supportActionBar = ((BaseActivity) mContext).getSupportActionBar();
				if (supportActionBar != null) {
					supportActionBar.setTitle(deviceHeader);
				}
			}
		}
	}

	@Override
	public void enableConnectionStatusUpdates(boolean enable) {
		if (enable) {
			mPresenter.startToolNotifications();
			if (getResources().getBoolean(R.bool.is_720_tablet)) {
				TabletMainContainerView containerView = (TabletMainContainerView) mContext;
				containerView.enableMasterPaneConnectionUpdates(true);
			}
		} else {
			mPresenter.stopToolNotifications();
			if (getResources().getBoolean(R.bool.is_720_tablet)) {
				TabletMainContainerView containerView = (TabletMainContainerView) mContext;
				containerView.enableMasterPaneConnectionUpdates(false);
			}
		}
	}

	private void clearDisconnectedFlagOnButton(DialogInterface dlg, int btn) {
		// Clears the flag when OK is pressed, so that the next lost-connection message can show a
		// dialog again.
		mIsToolDisconnectedDialogActive = false;
	}

	void clearDisconnectedFlagOnDismiss(DialogInterface dlg) {
		// Clears the flag when the dialog is cancelled by back or an outside touch, just as the OK
		// button does.
		mIsToolDisconnectedDialogActive = false;
	}

	/**
	 * One dialog per loading text: a second show for the same text is ignored, and a hide removes
	 * the entry before dismissing. Showing "A" twice creates one dialog, and one hide for "A"
	 * closes it. A hide for a text with no entry does nothing.
	 */
	private void toggleLoadingDialog(Object[] params, boolean loading) {
		CharSequence key = getLoadingText(params);

		ProgressDialog dialog = mProgress.get(key);

		if (loading) {
			if (dialog == null) {
				// The dialog is indeterminate and cancellable; cancelling it calls
				// dismissLoadingAndGoBack.
				dialog = ProgressDialog.show(getContext(),
					null,
					key,
					true, true,
					this::dismissLoadingAndGoBack);
				// Touches outside the dialog do not cancel it, so only the back key triggers the
				// leave-the-screen path.
				dialog.setCanceledOnTouchOutside(false);
				mProgress.put(key, dialog);
			}
		} else {
			if (dialog != null) {
				mProgress.remove(key);

				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}

	/**
	 * Cancelling a load also leaves this screen; the map entry is left in place, and onDetach
	 * dismisses it later.
	 */
	void dismissLoadingAndGoBack(DialogInterface dlg) {
		dlg.dismiss();
		go("navigation://app.com/back");
	}

	/**
	 * The section appears only for modules that isStpTool accepts. It names the module, shows the
	 * firmware version or a bare label, and enables the install switch only while the device is
	 * active. An active device with a pending update starts an eligibility check and shows the
	 * switch; otherwise the up-to-date text is shown.
	 */
	private void displayBleModuleInfo(boolean isActive) {
		if (BleModuleUtil.isStpTool(mDevice.bleModuleVariant)) {
			mSectionBleModule.setVisibility(View.VISIBLE);
			String bleModuleName = BleModuleUtil.getBleModuleName(getResources(), mDevice.bleModuleVariant);
			String moduleName = getString(R.string.mytools_name) + " " + bleModuleName;
			mTextBleModuleName.setText(moduleName);
			if (!TextUtils.isEmpty(mDevice.softwareVersion)) {
				mTextFirmwareVersion.setText(getSoftwareVersionToDisplay(mDevice.softwareVersion));
			} else {
				mTextFirmwareVersion.setText(getString(R.string.mytools_firmware_version));
			}
			mSwitchInstallFirmware.setEnabled(isActive);
			if (isActive && mDevice.hasFirmwareUpdatePending()) {
				mPresenter.checkIfDeviceIsEligibleForFirmwareUpdate(mDevice, false);
				showUpdatePending(true);
			} else {
				showUpdatePending(false);
			}
		} else {
			mSectionBleModule.setVisibility(View.GONE);
		}
	}

	private String getSoftwareVersionToDisplay(String firmwareVersion) {
		// Each dot-separated part is parsed as an integer to drop leading zeros: "01.02.10" is
		// shown as the label followed by "1.2.10". Every part must be a decimal integer, or
		// parseInt throws.
		String[] versionParts = firmwareVersion.split(Pattern.quote("."));
		StringBuilder versionToDisplay = new StringBuilder(getString(R.string.mytools_firmware_version));
		versionToDisplay.append(" ");

		for (int i = 0; i < versionParts.length; i++) {
			versionToDisplay.append(Integer.parseInt(versionParts[i]));

			if (i < versionParts.length - 1) {
				versionToDisplay.append(".");
			}
		}

		return versionToDisplay.toString();
	}

	/**
	 * Exactly one of the two is visible: the install switch when an update is pending, otherwise
	 * the up-to-date text.
	 */
	private void showUpdatePending(boolean show) {
		mTextFirmwareUpToDate.setVisibility(show ? View.GONE : View.VISIBLE);
		mSwitchInstallFirmware.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void installFirmware() {
		// Firmware installation is left entirely to the presenter.
		mPresenter.triggerFirmwareInstall();
	}

	private void onEligibilityCheckChanged(CompoundButton buttonView, boolean isChecked) {
		// Only turning the switch on starts the eligibility check; turning it off, including the
		// reset in handleErrorMessage, does nothing.
		if (isChecked) {
			checkIfToolIsEligibleForFirmwareUpdate();
		}
	}
}
