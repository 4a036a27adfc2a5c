/*
 * Binds one group of floodlights into a list row: a header with name, device count and status
 * icons, an on/off switch, a brightness seek bar with three or four positions, a timer/interval
 * section and an expandable nested list of the group's devices. User input from the switch, seek
 * bar, time fields and overflow menu becomes action codes passed to mListener.onItemAction.
 * Light-mode changes go through handleGroupLightModeChange, which checks the group's lock status
 * and may ask first. onUpdate redraws every view from mAdapterItem, and is also rerun when a lock
 * dialog is dismissed so that the moved control snaps back to the stored state.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.TopGravityDrawable;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimeHandler;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.FloodlightGroupSubItemAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;

import java.util.Calendar;

/**
 * The holder is its own click, long-click and checked-change listener, so each handler first
 * checks the id of the view that fired.
 */
public class GroupItemViewHolderMigrated extends ItemViewHolder<GroupItem> implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener
{
    private final RelativeLayout mGroupHeader;
    private final TextView mTextName;
    private final TextView mNrTools;
    private final ImageView mLightStatus;
    private final ImageView mTimerStatus;
    private final SeekBar mLightBrightness;
    private final SwitchCompat mLightSwitch;
    private final ImageButton mImageButtonOverflow;
    private final ExpandableLinearLayout mExpandableLinearLayout;
    private final FlippingImageButton mArrow;
    private final TextView mTimerDelayText;
    private final TextView mIntervalDelayText;
    private final TextView mIntervalDurationText;
    private final FloodlightGroupSubItemAdapter mFloodlightGroupSubAdapter;
    private final View mLayoutBrightnessThreeStates;
    private final View mLayoutBrightnessFourStates;
    private final Context mContext;
    private final TextView mTimerActionText;
    private final View mTimerLayout;
    /**
     * Loaded once from R.array.time_sections; index 1 labels the interval on field and the default
     * timer action, index 0 labels the interval off field, and onUpdate indexes it by timer action
     * ordinal.
     */
    private final String[] mActionTexts;
    private final View mIntervalLayout;
    private final ExpandableLinearLayout mExpandableTimerLayout;
    private final ImageView mTimerIntervalActiveIcon;
    private final View mTimerHeaderView;
    /**
     * Last expansion state that was either applied to mExpandableLinearLayout or reported by it;
     * onUpdate compares it with mAdapterItem.isExpanded to decide whether to call setExpanded.
     */
    private boolean isItemExpanded;
    /**
     * Built on the first overflow tap and reused for later taps.
     */
    private PopupMenu mOverflowPopupMenu;
    /**
     * Key in the "DIALOG" preferences file; once it is true, a partially locked group changes
     * light mode without the warning dialog.
     */
    private static final String KEY_SETTINGS_TRANSFER_PARTIALLY_ALLOWED = "key_settings_transfer_partially_allowed";


    /**
     * ACTION_REMOVE and ACTION_EDIT reuse menu item ids, because onPopupMenuItemSelected forwards
     * item.getItemId() unchanged as the action code.
     */
    public interface OnActionListener extends ItemViewHolder.OnActionListener<GroupItem>
    {
        int ACTION_ADD_TO_GROUP = 2;
        int ACTION_TURN_ON = 3;
        int ACTION_TURN_OFF = 4;
        int ACTION_TURN_DIM = 5;
        int ACTION_REMOVE = R.id.action_group_remove;
        int ACTION_EDIT = R.id.action_group_edit;
        int ACTION_TIMER = 6;
        int ACTION_INTERVAL = 7;
        int ACTION_EXPAND = 8;
        int ACTION_COLLAPSE = 9;
        /**
         * Sent with the requested light mode in the position argument of onItemAction.
         */
        int ACTION_CHANGE_LIGHT_STATUS = 10;
    }


    public GroupItemViewHolderMigrated(@NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup itemView,
            @Nullable GroupDeviceSubViewHolderMigrated.GroupDeviceActionListener listener) {
        super(R.layout.floodlight_row_item_group_migrated, layoutInflater, itemView);

        // The context comes from the parent ViewGroup and is used for strings, drawables and the
        // time patterns below.
        mContext = itemView.getContext();

        // Group Content
        mLayoutBrightnessFourStates = this.itemView.findViewById(R.id.layout_light_status_four_states);
        mLayoutBrightnessThreeStates = this.itemView.findViewById(R.id.layout_light_status_three_states);
        mTextName = this.itemView.findViewById(R.id.floodlight_row_item_group_content_header_title);
        mNrTools = this.itemView.findViewById(R.id.floodlight_row_item_group_content_header_nr_tools);

        // Lower-cases the whole label, then upper-cases its first character, e.g. "TIMER" becomes
        // "Timer"; the resource must not be empty, since substring(0, 1) throws on an empty
        // string.
        String timerText = mContext.getString(R.string.timer_tab).toLowerCase();
        timerText = timerText.substring(0, 1).toUpperCase() + timerText.substring(1);
        TextView timerTextView = this.itemView.findViewById(R.id.floolight_feature_timer_option);
        timerTextView.setText(timerText);

        String intervalText = mContext.getString(R.string.interval_tab).toLowerCase();
        intervalText = intervalText.substring(0, 1).toUpperCase() + intervalText.substring(1);
        TextView intervalTextView = this.itemView.findViewById(R.id.floolight_feature_interval_option);
        intervalTextView.setText(intervalText.substring(0, 1).toUpperCase() + intervalText.substring(1));

        TextView timerIntervalTextView = this.itemView.findViewById(R.id.floodlight_feature_timer_interval_title);
        String timerIntervalText = mContext.getResources().getString(R.string.timer_interval);

        // When the combined title resource is exactly this literal text, the title is rebuilt from
        // the two capitalized labels, e.g. "Timer & Interval"; any other localized text is shown
        // as it is.
        if(timerIntervalText.equals("Timer & Interval")){
            timerIntervalTextView.setText(timerText+" & "+intervalText);
        } else {
            timerIntervalTextView.setText(timerIntervalText);
        }

        mLightStatus = this.itemView.findViewById(R.id.floodlight_row_item_group_content_header_light_status);
        mLightSwitch =  this.itemView.findViewById(R.id.floodlight_feature_light_switch);
        mLightBrightness = this.itemView.findViewById(R.id.floodlight_feature_brightness_seek_bar);
        // This listener is detached and reattached around setChecked in onUpdate so that drawing
        // the state does not send an action.
        mLightSwitch.setOnCheckedChangeListener(this);

        mTimerStatus = this.itemView.findViewById(R.id.floodlight_row_item_group_content_header_timer_status);

        mTimerIntervalActiveIcon = this.itemView.findViewById(R.id.floodlight_feature_timer_active_icon);

        mTimerLayout = this.itemView.findViewById(R.id.floolight_feature_timer_option_layout);

        mIntervalLayout = this.itemView.findViewById(R.id.floolight_feature_interval_option_layout);

        mGroupHeader = this.itemView.findViewById(R.id.floodlight_row_item_group_content_root);

        mTimerActionText = this.itemView.findViewById(R.id.floodlight_feature_timer_delay_action_text);
        mTimerDelayText = this.itemView.findViewById(R.id.floodlight_feature_timer_delay_text);
        mIntervalDelayText = this.itemView.findViewById(R.id.floodlight_feature_interval_delay_text);
        mIntervalDurationText = this.itemView.findViewById(R.id.floodlight_feature_interval_duration_text);

        // Tapping any of the three time texts opens an editor through onClick: the delay text
        // sends ACTION_TIMER, either interval text sends ACTION_INTERVAL.
        mTimerDelayText.setOnClickListener(this);
        mIntervalDelayText.setOnClickListener(this);
        mIntervalDurationText.setOnClickListener(this);

        mArrow= this.itemView.findViewById(R.id.floodlight_feature_expanding_button);
        mTimerHeaderView = this.itemView.findViewById(R.id.floodlight_feature_timer_header);

        Button addToGroup = this.itemView.findViewById(R.id.floodlight_row_item_group_content_expanded_action_add_to_group);
        addToGroup.setOnClickListener(this);

        mImageButtonOverflow = this.itemView.findViewById(R.id.floodlight_row_item_group_content_header_overflow);
        mImageButtonOverflow.setOnClickListener(this);


        mExpandableLinearLayout = this.itemView.findViewById(R.id.floodlight_row_item_group_expand_root);
        mExpandableTimerLayout = this.itemView.findViewById(R.id.floodlight_feature_timer_content);
        // Expansion changes made by the layout itself are stored and reported through
        // onExpandToggled.
        mExpandableLinearLayout.setOnExpandListener(isExpanded -> onExpandToggled(isExpanded));

        // The nested adapter gets the device listener now and its items on every onUpdate.
        mFloodlightGroupSubAdapter = new FloodlightGroupSubItemAdapter(listener);

        RecyclerView subRecyclerView = this.itemView.findViewById(R.id.floodlight_row_item_group_content_expanded_list_card);
        RecyclerView.LayoutManager subLayoutManager = new LinearLayoutManager(this.itemView.getContext(), RecyclerView.VERTICAL, false);
        subRecyclerView.setLayoutManager(subLayoutManager);
        subRecyclerView.setAdapter(mFloodlightGroupSubAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(subRecyclerView.getContext(), ((LinearLayoutManager) subLayoutManager).getOrientation());
        // The custom divider is applied only if the drawable resolves; otherwise the decoration
        // keeps its default divider.
        Drawable mDivider = mContext.getDrawable(R.drawable.divider);
        if (mDivider != null)
            dividerItemDecoration.setDrawable(mDivider);
        subRecyclerView.addItemDecoration(dividerItemDecoration);


        mLightBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(@NonNull SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(@NonNull SeekBar seekBar) {}

            // Only the release of a drag sends a change, so the positions passed while dragging
            // send nothing.
            @Override
            public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
                int brightnessLevel;
                int max = seekBar.getMax();
                int progress = seekBar.getProgress();

                // Position 0 is always off. On the three-state bar (max 2), position 1 maps to
                // mode 4 and 2 to mode 1; on the four-state bar (max 3), 1 maps to mode 2, 2 to
                // mode 4 and 3 to mode 1. Example: a four-state bar released at 2 sends mode 4.
                // onUpdate applies the reverse mapping.
                if(progress == 0)
                    brightnessLevel = 0;
                else if(max == 2)
                {
                    if(progress ==  1)
                        brightnessLevel = 4;
                    else
                        brightnessLevel = 1;
                }
                else
                {
                    if(progress == 1)
                        brightnessLevel = 2;
                    else if(progress == 2)
                        brightnessLevel = 4;
                    else
                        brightnessLevel = 1;
                }

                // The chosen mode still goes through the lock check before any action is sent.
                changeGroupLightMode(brightnessLevel, mAdapterItem.item);
            }
        });

        // The array needs at least two entries for the two fixed labels set here.
        mActionTexts = mContext.getResources().getStringArray(R.array.time_sections);
        final TextView  actionIntervalOnTextView = this.itemView.findViewById(R.id.floodlight_feature_interval_delay_action_text);
        actionIntervalOnTextView.setText(mActionTexts[1]);
        final TextView  actionIntervalOffTextView = this.itemView.findViewById(R.id.floodlight_feature_interval_duration_action_text);
        actionIntervalOffTextView.setText(mActionTexts[0]);
    }

    /**
     * The menu is anchored to the overflow button, shows item icons, forwards item clicks as
     * actions and clears the button's selected state on dismissal.
     */
    private PopupMenu buildPopupMenu()
    {
        PopupMenu popup = new PopupMenu(mImageButtonOverflow.getContext(), mImageButtonOverflow);
        AndroidUtils.setForceShowIcon(popup);
        popup.getMenuInflater().inflate(R.menu.floodlight_context_group, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> onPopupMenuItemSelected(item));
        popup.setOnDismissListener(menu -> onPopupMenuDismissed(menu));


        return popup;
    }

    /**
     * Without a listener it returns false so the click is not consumed; otherwise the menu item id
     * is the action code.
     */
    boolean onPopupMenuItemSelected(MenuItem item)
    {
        if (mListener == null)
            return false;
        mListener.onItemAction(item.getItemId(), mAdapterItem.item);
        return true;
    }

    void onPopupMenuDismissed(PopupMenu popupMenu)
    {
        mImageButtonOverflow.setSelected(false);
    }

    /**
     * For status 0 the action is sent at once. For status 2 only an information dialog appears and
     * nothing is sent. For status 3 a warning appears unless the user has turned it off. Any other
     * status value does nothing.
     */
    private void handleGroupLightModeChange(int actionID, @NonNull final GroupItem groupItem, int position)
    {
        int timeControl = groupItem.group.getGroupStatus();
        // 0: unlocked, 2: all lights locked, 3: some lights locked
        switch (timeControl) {
            case 0:
                mListener.onItemAction(actionID, groupItem, position);
                break;
            case 2:
                // The OK button reruns onUpdate, so the switch or seek bar the user moved returns
                // to the group's stored mode.
                AlertDialog.Builder lightsLockedBuilder = new AlertDialog.Builder(mImageButtonOverflow.getContext())
                        .setTitle(R.string.caution)
                        .setMessage(R.string.mytools_all_lights_locked_alert)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> refreshOnDialogCancel(dialog, which));
                lightsLockedBuilder.show();
                break;
            case 3:
                // The preference is read again on every change, defaulting to false, so a choice
                // made in any row counts for all rows.
                SharedPreferences timerPreferences = mImageButtonOverflow.getContext().getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
                boolean timerTransferEnable = timerPreferences.getBoolean(KEY_SETTINGS_TRANSFER_PARTIALLY_ALLOWED, false);

                if (!timerTransferEnable) {
                    // OK sends this action once, Cancel redraws the row to undo the control
                    // change, and the neutral button stores the preference and then sends the
                    // action.
                    AlertDialog.Builder someLightsLockedBuilder = new AlertDialog.Builder(mImageButtonOverflow.getContext())
                            .setTitle(R.string.caution)
                            .setMessage(R.string.mytools_some_lights_locked_alert)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> confirmGroupAction(actionID, groupItem, position, dialog, which))
                            .setNegativeButton(android.R.string.cancel, (dialog, which) -> refreshOnDialogCancel(dialog, which))
                            .setNeutralButton(R.string.dont_show_again_message, (dialog, which) -> allowPartialTransferAndAct(timerPreferences, actionID, groupItem, position, dialog, which));
                    someLightsLockedBuilder.show();
                } else {
                    mListener.onItemAction(actionID, groupItem, position);
                }
                break;
        }

    }


    /**
     * Positive-button handler of the partial-lock warning: forwards the action once without
     * storing anything; the dialog arguments are unused.
     */
    void confirmGroupAction(int actionID, GroupItem item, int position, DialogInterface dialog, int which)
    {
        mListener.onItemAction(actionID, item, position);
    }

    /**
     * Redraws from the unchanged model, which undoes the user's switch or seek bar change on
     * screen.
     */
    void refreshOnDialogCancel(DialogInterface dialog, int which) {
        onUpdate();
    }

    /**
     * apply() stores the flag asynchronously, so this and later partial-lock changes skip the
     * warning; the action is then forwarded as if OK had been pressed.
     */
    void allowPartialTransferAndAct(SharedPreferences timerPreferences,int actionID, GroupItem item, int position, DialogInterface dialog, int which) {
        timerPreferences.edit().putBoolean(KEY_SETTINGS_TRANSFER_PARTIALLY_ALLOWED, true).apply();
        mListener.onItemAction(actionID, item, position);
    }

    /**
     * Both stored states are set before the listener is notified, so the next onUpdate sees no
     * difference and does not call setExpanded again; the adapter item id goes in the position
     * argument.
     */
    void onExpandToggled(boolean isExpanded) {
        mAdapterItem.isExpanded = isExpanded;
        isItemExpanded = isExpanded;
        mListener.onItemAction(isExpanded ? OnActionListener.ACTION_EXPAND : OnActionListener.ACTION_COLLAPSE, mAdapterItem.item, mAdapterItem.id);

    }

    /**
     * lightMode 0 means off; the switch sends 1 to turn a group on, and the seek bar sends 0, 1, 2
     * or 4.
     */
    private void changeGroupLightMode(int lightMode, @NonNull  final GroupItem groupItem) {
        handleGroupLightModeChange(OnActionListener.ACTION_CHANGE_LIGHT_STATUS, groupItem, lightMode);
    }

    /**
     * The menu is created on first use only and reused afterwards.
     */
    private void showPopupMenu()
    {
        if(mOverflowPopupMenu == null)
            mOverflowPopupMenu = buildPopupMenu();
        mOverflowPopupMenu.show();
    }


    /**
     * Clears both interval texts and sets their enabled state; onUpdate refills them only when an
     * interval is running.
     */
    private void enableIntervalOption(boolean change){
        mIntervalDelayText.setText("");
        mIntervalDurationText.setText("");
        mIntervalDelayText.setEnabled(change);
        mIntervalDurationText.setEnabled(change);
        mIntervalLayout.setEnabled(change);
    }

    /**
     * Resets the timer label to the default action text, clears the delay text and removes
     * next-day arrows from all three time texts, including the interval ones, so arrows from an
     * earlier bind do not stay; onUpdate calls this before it draws new arrows.
     */
    private void enableTimerOption(boolean change){
        mTimerActionText.setText(mActionTexts[1]);
        mTimerDelayText.setText("");
        mTimerDelayText.setEnabled(change);
        mTimerLayout.setEnabled(change);

        mTimerDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mIntervalDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mIntervalDurationText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

    }

    @Override
    public void onCheckedChanged(@NonNull CompoundButton compoundButton, boolean checked) {
        // The new mode comes from the stored lightMode, not the checked value: any non-zero mode,
        // e.g. 4, is switched to 0, and mode 0 is switched to 1.
        if (compoundButton.getId() == R.id.floodlight_feature_light_switch) {
            if(mAdapterItem.item.group.lightMode != 0){
                changeGroupLightMode(0, mAdapterItem.item);
            } else{
                changeGroupLightMode(1, mAdapterItem.item);
            }
        }
    }

    @Override
    public void onClick(@NonNull View v)
    {
        // Without a listener every tap is ignored, including the overflow button.
        if (mListener != null)
        {

            int id = v.getId();
            if (id == R.id.floodlight_row_item_group_content_header_overflow)
                showPopupMenu();
            else if (id == R.id.floodlight_row_item_group_content_expanded_action_add_to_group)
                mListener.onItemAction(OnActionListener.ACTION_ADD_TO_GROUP, mAdapterItem.item);
            else if (id == R.id.floodlight_feature_timer_delay_text)
                mListener.onItemAction(OnActionListener.ACTION_TIMER, mAdapterItem.item);
            else if (id == R.id.floodlight_feature_interval_delay_text || id == R.id.floodlight_feature_interval_duration_text)
                mListener.onItemAction(OnActionListener.ACTION_INTERVAL, mAdapterItem.item);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long press on the switch panel: a group in light mode 2 gets ACTION_TURN_ON, any other
        // mode gets ACTION_TURN_DIM; the long press is always reported as consumed.
        if (v.getId() == R.id.floodlight_row_item_group_content_panel_action_switch) {
            mListener.onItemAction(mAdapterItem.item.group.lightMode == 2 ? OnActionListener.ACTION_TURN_ON : OnActionListener.ACTION_TURN_DIM, mAdapterItem.item);
        }
        return true;
    }

    @Override
    public void onUpdate()
    {
        // A group counts as enabled only if it has at least one device and is not disabled;
        // otherwise the timer section collapses and the arrow, switch, timer header and status
        // icons are turned off or hidden.
        boolean isGroupEnabled = !mAdapterItem.item.group.devices.isEmpty() && !mAdapterItem.item.group.isGroupDisabled();
        mArrow.setEnabled(isGroupEnabled);
        if (!isGroupEnabled)
            mExpandableTimerLayout.setExpanded(false);

        mGroupHeader.setActivated(mAdapterItem.isSelected);

        mTimerHeaderView.setEnabled(isGroupEnabled);
        mLightSwitch.setEnabled(isGroupEnabled);
        mLightStatus.setVisibility(isGroupEnabled?View.VISIBLE:View.GONE);
        mTimerStatus.setVisibility(isGroupEnabled && mAdapterItem.item.group.isAtLeastOneTimerRunning()? View.VISIBLE :View.GONE);
        ((View)mLightBrightness.getParent()).setEnabled(isGroupEnabled && mAdapterItem.item.group.lightMode != 0);
        mLightBrightness.setEnabled(isGroupEnabled && mAdapterItem.item.group.lightMode != 0);

        // Without detaching the listener, setChecked would call onCheckedChanged and send a
        // light-mode change while only drawing the state.
        mLightSwitch.setOnCheckedChangeListener(null);
        mLightSwitch.setChecked(mAdapterItem.item.group.lightMode != 0 && isGroupEnabled);
        mLightSwitch.setOnCheckedChangeListener(this);

        // Groups of only new lights get the four-position bar (max 3), all others the
        // three-position bar (max 2), each with its own legend; INVISIBLE keeps the hidden
        // legend's space in the layout.
        if(mAdapterItem.item.group.hasOnlyNewLights()) {
            mLightBrightness.setMax(3);

            mLayoutBrightnessFourStates.setVisibility(View.VISIBLE);
            mLayoutBrightnessThreeStates.setVisibility(View.INVISIBLE);
        } else {
            mLightBrightness.setMax(2);

            mLayoutBrightnessFourStates.setVisibility(View.INVISIBLE);
            mLayoutBrightnessThreeStates.setVisibility(View.VISIBLE);
        }

        // Reverse of the release mapping: mode 1 sets the top position (3 or 2), mode 2 sets 1,
        // and any other non-zero mode sets 2 on the four-state bar or 1 on the three-state bar;
        // off or disabled groups show 0. Example: mode 4 on a three-state bar shows position 1.
        if(mAdapterItem.item.group.lightMode != 0 && isGroupEnabled)
        {
            if(mAdapterItem.item.group.lightMode == 1)
                mLightBrightness.setProgress(mAdapterItem.item.group.hasOnlyNewLights() ? 3 : 2);
            else
            {
                if(mAdapterItem.item.group.lightMode == 2)
                    mLightBrightness.setProgress(1);
                else
                    mLightBrightness.setProgress(mAdapterItem.item.group.hasOnlyNewLights() ? 2 : 1);
            }
        }
        else
        {
            mLightBrightness.setProgress(0);
        }

        mTextName.setText(mAdapterItem.item.group.name);

        // The count shown is item.devices.size(), while the enabled check above uses
        // group.devices.
        StringBuilder stringBuilder = new StringBuilder();
        FloodlightUtils.appendResourceString(mContext, R.string.number_of_tools, stringBuilder, " ");
        stringBuilder.append(mAdapterItem.item.devices.size());
        mNrTools.setText(stringBuilder.toString());
        mLightStatus.setImageDrawable(mContext.getDrawable(ToolDeviceResourceProvider.getSmallLightIcon(mAdapterItem.item.group.lightMode)));

        // With no time control all three flags are false. "active" means a time control is
        // started; a started control whose duration equals DISABLED_DURATION is a timer, and one
        // with any other duration is an interval.
        boolean active = mAdapterItem.item.group.timeControl!= null ? mAdapterItem.item.group.timeControl.started : false;
        boolean timerOption = mAdapterItem.item.group.timeControl!= null ? (mAdapterItem.item.group.timeControl.started && mAdapterItem.item.group.timeControl.duration.equals(Duration.DISABLED_DURATION)): false;
        boolean intervalOption = mAdapterItem.item.group.timeControl!= null ? (mAdapterItem.item.group.timeControl.started && !mAdapterItem.item.group.timeControl.duration.equals(Duration.DISABLED_DURATION)): false;
        // With nothing running both sections stay enabled; while one runs, only that section stays
        // enabled. Example: a running interval disables the timer field and keeps the interval
        // fields enabled.
        enableTimerOption(active? timerOption : true);
        enableIntervalOption(active? intervalOption : true);

        mTimerIntervalActiveIcon.setActivated(active);
        mTimerIntervalActiveIcon.setEnabled(active);

        if(timerOption) {
            // DIM_HIGH shares the DIM label, so its ordinal is replaced before indexing;
            // mActionTexts must therefore follow the order of Delay.TimerAction.
            int timerActionOrdinal = mAdapterItem.item.group.timeControl.delay.action.ordinal();
            timerActionOrdinal = (timerActionOrdinal == Delay.TimerAction.DIM_HIGH.ordinal()) ? Delay.TimerAction.DIM.ordinal() : timerActionOrdinal;
            mTimerActionText.setText(mActionTexts[timerActionOrdinal]);
            mTimerDelayText.setText(itemView.getContext().getString(R.string.floodlight_fragment_timer_time_pattern,
                    mAdapterItem.item.group.timeControl.delay.hours,
                    mAdapterItem.item.group.timeControl.delay.minutes));
            // A next-day arrow is drawn after the delay text when TimeHandler reports that the
            // timer falls on the next day.
            if(TimeHandler.isTimerNextDay(false, 0, mAdapterItem.item.group.timeControl)) {
                Bitmap arrowBitmap = AndroidUtils.getBitmapFromVectorDrawable(itemView.getContext(), R.drawable.selector_vector_ic_next_day_blue);
                TopGravityDrawable topGravityDrawable = new TopGravityDrawable(itemView.getResources(), arrowBitmap);
                mTimerDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, topGravityDrawable, null);
            }
        }

        if(intervalOption) {
            // Current time in minutes since midnight, e.g. 14:30 gives 870; delay and duration are
            // converted the same way.
            Calendar now = Calendar.getInstance();
            int currentTimeInMinutes = now.get(Calendar.HOUR_OF_DAY)*60 + now.get(Calendar.MINUTE);
            int delay = (mAdapterItem.item.group.timeControl.delay.hours * 60) + mAdapterItem.item.group.timeControl.delay.minutes;
            int duration =  (mAdapterItem.item.group.timeControl.duration.hours * 60) + mAdapterItem.item.group.timeControl.duration.minutes;
            // no delay but a duration: the light is switched on right away
            boolean isInterval = (mAdapterItem.item.group.timeControl.delay.hours == 0 && mAdapterItem.item.group.timeControl.delay.minutes == 0) && (mAdapterItem.item.group.timeControl.duration.hours > 0 || mAdapterItem.item.group.timeControl.duration.minutes > 0) ;

            // A stored on or off time is used when it is positive; zero counts as unset, and the
            // time is then derived by TimeHandler from the delay relative to now, or from the
            // duration relative to the on time, within a 1440-minute day.
            int onTimeInMinutes = mAdapterItem.item.group.timeControl.intervalTimeOn > 0 ?
                    mAdapterItem.item.group.timeControl.intervalTimeOn :
                    TimeHandler.getTimeFromValue(delay, currentTimeInMinutes, 1440);
            int offTimeInMinutes = mAdapterItem.item.group.timeControl.intervalTimeOff > 0 ?
                    mAdapterItem.item.group.timeControl.intervalTimeOff :
                    TimeHandler.getTimeFromValue(duration, onTimeInMinutes, 1440);
            // With no delay the on field shows a check mark instead of a time; times are shown as
            // minutes / 60 and minutes % 60, e.g. 870 shows hour 14 and minute 30.
            mIntervalDelayText.setText(isInterval ? AndroidUtils.fromHtml("&check;") : itemView.getContext().getString(R.string.floodlight_fragment_interval_time_pattern,
                    onTimeInMinutes / 60, onTimeInMinutes % 60));
            mIntervalDurationText.setText(itemView.getContext().getString(R.string.floodlight_fragment_interval_time_pattern,
                    offTimeInMinutes / 60, offTimeInMinutes % 60));
            // These flags decide which interval fields get a next-day arrow.
            boolean positionRight = TimeHandler.isIntervalOnInNextDay(onTimeInMinutes, mAdapterItem.item.group.timeControl);
            boolean positionOff = TimeHandler.isIntervalOffInNextDay(onTimeInMinutes, offTimeInMinutes, mAdapterItem.item.group.timeControl);

            // The on field gets no arrow while it shows the check mark.
            if(positionRight && !isInterval) {
                Bitmap arrowBitmap = AndroidUtils.getBitmapFromVectorDrawable(itemView.getContext(), R.drawable.selector_vector_ic_next_day_blue);
                TopGravityDrawable topGravityDrawable = new TopGravityDrawable(itemView.getResources(), arrowBitmap);
                mIntervalDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, topGravityDrawable, null);
            }

            if (positionOff) {
                Bitmap arrowBitmap = AndroidUtils.getBitmapFromVectorDrawable(itemView.getContext(), R.drawable.selector_vector_ic_next_day_blue);
                TopGravityDrawable topGravityDrawable = new TopGravityDrawable(itemView.getResources(), arrowBitmap);
                mIntervalDurationText.setCompoundDrawablesWithIntrinsicBounds(null, null, topGravityDrawable, null);
            }
        }

        // The nested list is refilled on every bind with the group id and its devices, and redrawn
        // as a whole.
        mFloodlightGroupSubAdapter.setSubItems(mAdapterItem.item.group.id, mAdapterItem.item.devices);
        mFloodlightGroupSubAdapter.notifyDataSetChanged();

        // setExpanded is called only when the model differs from the last applied state, and
        // isItemExpanded is updated first, so rebinding an unchanged row leaves the layout alone.
        if(isItemExpanded != mAdapterItem.isExpanded)
        {
            isItemExpanded = mAdapterItem.isExpanded;
            mExpandableLinearLayout.setExpanded(mAdapterItem.isExpanded);
        }

    }

}
