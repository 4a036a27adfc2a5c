/*
 * Wraps a DatePickerDialog in a fragment so that the start date and the optional button labels
 * live in the arguments bundle. newInstance stores year, month and day. onCreateDialog rebuilds
 * the dialog from them, or from today if there are no arguments, and replaces its buttons with
 * labelled ones that route clicks back through onClick. Positive and negative clicks are handed to
 * the dialog's own handling. A neutral click calls the listener with zeros. onResume stacks the
 * button bar vertically and aligns it to the end.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;

import java.util.Calendar;

public class DatePickerFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {
   private static final String KEY_POSITIVE_BUTTON = "positive_button_name";
   private static final String KEY_NEGATIVE_BUTTON = "negative_button_name";
   private static final String KEY_NEUTRAL_BUTTON = "neutral_button_name";
   private static final String YEAR = "year";
   private static final String MONTH = "month";
   private static final String DAY = "day";
   private DatePickerDialog.OnDateSetListener mDateSetListener;

   public static DatePickerFragment newInstance(Calendar calendar) {
      DatePickerFragment fragment = new DatePickerFragment();
      Bundle arguments = new Bundle();
      arguments.putInt("year", calendar.get(Calendar.YEAR));
      // Calendar.MONTH is zero-based, and DatePickerDialog expects the same, so the value is
      // stored unchanged; for example, March is stored as 2.
      arguments.putInt("month", calendar.get(Calendar.MONTH));
      arguments.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
      fragment.setArguments(arguments);
      return fragment;
   }

   public CharSequence getNegativeButtonName() {
      // Unlike the getters in ButtonsDialogFragment, these accessors and their setters require an
      // arguments bundle, which newInstance creates; without one they throw a
      // NullPointerException.
      return this.getArguments().getCharSequence("negative_button_name");
   }

   public CharSequence getNeutralButtonName() {
      return this.getArguments().getCharSequence("neutral_button_name");
   }

   public CharSequence getPositiveButtonName() {
      return this.getArguments().getCharSequence("positive_button_name");
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // -3, -2 and -1 are the neutral, negative and positive button ids of DialogInterface; any
      // other id is ignored.
      switch(which) {
      case -3:
         // The neutral button reports a null picker and a zero date. Day 0 never comes from a real
         // selection, so the listener can tell this click apart. mDateSetListener must be set
         // before this button is pressed.
         this.mDateSetListener.onDateSet(null, 0, 0, 0);
         return;
      case -2:
      case -1:
         ((DatePickerDialog)this.getDialog()).onClick(dialog, which);
         return;
      }
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      int day;
      int month;
      int year;
      if(this.getArguments() == null) {
         Calendar calendar = Calendar.getInstance();
         year = calendar.get(Calendar.YEAR);
         month = calendar.get(Calendar.MONTH);
         day = calendar.get(Calendar.DAY_OF_MONTH);
      } else {
         year = this.getArguments().getInt("year");
         month = this.getArguments().getInt("month");
         day = this.getArguments().getInt("day");
      }

      // The listener is captured here, so setDateSetListener must be called before the dialog is
      // created; a later call reaches only the neutral-button path in onClick.
      DatePickerDialog dialog = new DatePickerDialog(this.getActivity(), R.style.DialogTheme, this.mDateSetListener, year, month, day);
      CharSequence buttonName = this.getNegativeButtonName();
      if(!TextUtils.isEmpty(buttonName)) {
         // Each button is replaced only when a non-empty label was set; otherwise the dialog keeps
         // its default button.
         dialog.setButton(-2, buttonName, this);
      }

      buttonName = this.getPositiveButtonName();
      if(!TextUtils.isEmpty(buttonName)) {
         dialog.setButton(-1, buttonName, this);
      }

      buttonName = this.getNeutralButtonName();
      if(!TextUtils.isEmpty(buttonName)) {
         dialog.setButton(-3, buttonName, this);
      }

      return dialog;
   }

   @Override
   public void onResume() {
      super.onResume();
      // The button exists only once the dialog is shown, so this runs in onResume and checks for
      // null. The bar is rearranged only when its parent is a LinearLayout.
      View button = ((DatePickerDialog)this.getDialog()).getButton(-1);
      if(button != null) {
         ViewParent parent = button.getParent();
         if(parent instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout)parent;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.END);
         }
      }

   }

   public void setDateSetListener(DatePickerDialog.OnDateSetListener listener) {
      this.mDateSetListener = listener;
   }

   public void setNegativeButtonName(CharSequence name) {
      this.getArguments().putCharSequence("negative_button_name", name);
   }

   public void setNeutralButtonName(CharSequence name) {
      this.getArguments().putCharSequence("neutral_button_name", name);
   }

   public void setPositiveButtonName(CharSequence name) {
      this.getArguments().putCharSequence("positive_button_name", name);
   }
}
