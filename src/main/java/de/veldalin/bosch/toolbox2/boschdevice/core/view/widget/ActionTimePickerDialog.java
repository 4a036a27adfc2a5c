/*
 * Extends the platform time picker dialog with an optional action column, a spinner of
 * caller-supplied strings placed to the left of the hour and minute spinners, plus a hidden suffix
 * label on the right. The constructor stores the actions and then runs init, which edits the
 * picker's view tree only if setView has already stored a root view. The OnActionTimeSetListener
 * keeps the chosen action index from the action spinner and passes it along with the hour and
 * minute when the time is set. Either setTitle overload can be overridden by a pinned title.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import timber.log.Timber;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ActionTimePickerDialog extends TimePickerDialog {

  private final int mAction;
  private final OnActionTimeSetListener mOnActionTimeSetListener;
  /**
   * Null when no action strings were passed, which also turns mShowAction off and keeps the action
   * column out.
   */
  private final String[] mStringActions;
  private final boolean mShowAction;
  /**
   * The platform separator between hour and minute, found only when the spinner row has the
   * expected three-child shape.
   */
  private TextView mDividerTextView;
  private TextView mSuffixTextView;
  private int permanentTitleRes;
  /**
   * Assigned only through setView; init and fixSpinner return early while it is null.
   */
  private View mRootView;

  public ActionTimePickerDialog(Context context, OnActionTimeSetListener listener,
                                int action, int hour, int minute, boolean is24HourView,
                                String... actions) {
    // The listener goes to the superclass as the OnTimeSetListener and is also kept here for the
    // action spinner and time-change callbacks.
    super(context, R.style.DevicesAppTheme_TimePickerDialogTheme, listener,
        hour, minute, is24HourView);
    mOnActionTimeSetListener = listener;
    mAction = action;
    // An empty varargs call such as new ActionTimePickerDialog(ctx, l, 0, 8, 30, true) leaves
    // mStringActions null, so no action column is built.
    mStringActions = actions.length == 0 ? null : actions;
    mShowAction = mStringActions != null;
    init();
  }

  /**
   * Looks a field up by exact name first and, if that name is absent, falls back to the first
   * declared field whose type is exactly targetType; returns null when neither matches.
   */
  private static Field findField(Class<?> clazz, Class<?> targetType, String name) {
    try {
      Field field = clazz.getDeclaredField(name);
      field.setAccessible(true);
      return field;
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
      for (Field field : clazz.getDeclaredFields()) {
        if (field.getType() == targetType) {
          field.setAccessible(true);
          return field;
        }
      }
      return null;
    }
  }

  /**
   * Walks the view tree depth-first and in child order, so the first element of the result is the
   * first matching view in layout order. It does not search inside a view that already matches.
   */
  private static <T> List<T> findViewsByClass(View rootView, Class<T> targetType) {
    final List<T> views = new ArrayList<>();
    Class<?> currentClass = rootView.getClass();
    if (targetType.isAssignableFrom(currentClass)) {
      views.add(targetType.cast(rootView));
    } else if (ViewGroup.class.isAssignableFrom(currentClass)) {
      ViewGroup viewGroup = (ViewGroup) rootView;
      for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
        views.addAll(findViewsByClass(viewGroup.getChildAt(i), targetType));
      }
    }
    return views;
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("PrivateApi")
  private void fixSpinner(Context themedContext, int hourOfDay, int minute, boolean is24HourView) {
    if (mRootView == null) return;
    try {
      Class<?> cls = Class.forName("com.android.internal.R$styleable");

      TypedArray typeArray = themedContext.obtainStyledAttributes(null,
          (int[]) cls.getField("TimePicker").get(null),
          android.R.attr.timePickerStyle,
          0);

      int mode = typeArray.getInt(cls.getField(
          "TimePicker_timePickerMode").getInt(null), 1);
      typeArray.recycle();

      if (mode == 1) {
        Field mDelegate = findField(TimePicker.class,
            Class.forName("android.widget.TimePicker$TimePickerDelegate"), "mDelegate");

        if (mDelegate != null) {
          Object timePickerDelegate = mDelegate.get(mRootView);
          Class<?> spinnerDelegateClass = Class.forName("android.widget.TimePickerSpinnerDelegate");

          // Use 'Spinner' TimePicker ui as default.
          if (timePickerDelegate != null && timePickerDelegate.getClass() != spinnerDelegateClass) {
            mDelegate.set(mRootView, null); // Set to null.
            ((TimePicker) mRootView).removeAllViews();   // Remove the old one.

            Constructor spinnerDelegateConstructor = spinnerDelegateClass.getConstructor(TimePicker.class, Context.class,
                AttributeSet.class, int.class, int.class);
            spinnerDelegateConstructor.setAccessible(true);
            // Instantiate new TimePickerSpinnerDelegate object.
            timePickerDelegate = spinnerDelegateConstructor.newInstance(mRootView, themedContext, null,
                android.R.attr.timePickerStyle, 0);
            mDelegate.set(mRootView, timePickerDelegate);  // Set value to the delegate field.
            ((TimePicker) mRootView).setIs24HourView(is24HourView);
            ((TimePicker) mRootView).setHour(hourOfDay);
            ((TimePicker) mRootView).setMinute(minute);
          }
        }
      }
    } catch (Exception e) {
      Timber.e("ActionTimePickerDialog display error: %s", e.getMessage());
    }
  }

  /**
   * Needs a root view that contains NumberPickers; otherwise it returns before the action column
   * or the suffix label exist.
   */
  private void init() {
    if (mRootView == null) return;
    ((TimePicker) mRootView).setOnTimeChangedListener(mOnActionTimeSetListener);
    List<NumberPicker> pickers = findViewsByClass(mRootView, NumberPicker.class);
    if (pickers.isEmpty()) return;
    // The first picker found is the hour spinner's row; its parent is the row in which the new
    // views are inserted.
    View firstNumberPicker = pickers.get(0);
    ViewGroup numberPickerParent = (ViewGroup) firstNumberPicker.getParent();

    if (mShowAction) {
      // Three children with a TextView in the middle is taken to mean hour, separator and minute.
      // With any other shape no separator copy is added.
      if (numberPickerParent.getChildCount() == 3
          && numberPickerParent.getChildAt(1) instanceof TextView) {
        mDividerTextView = (TextView) numberPickerParent.getChildAt(1);
      }

      NumberPicker action = injectActionPicker(numberPickerParent,
          (ViewGroup.MarginLayoutParams) firstNumberPicker.getLayoutParams());
      setupActionPicker(action);
    }
    injectSuffixTextView(numberPickerParent);
  }

  /**
   * Both views are inserted at index 0, the separator first and then the picker. The final row is
   * therefore action, hidden separator, hour, separator, minute, with the suffix added later at
   * the end.
   */
  private NumberPicker injectActionPicker(ViewGroup numberPickerParent,
                                          ViewGroup.MarginLayoutParams params) {
    if (mDividerTextView != null) {
      ViewGroup.MarginLayoutParams dividerParams
          = (ViewGroup.MarginLayoutParams) mDividerTextView.getLayoutParams();

      TextView separator = new TextView(numberPickerParent.getContext());
      separator.setText(mDividerTextView.getText());

      // The copy reuses the platform separator's text and margins so the gap after the action
      // column matches the gap between hour and minute.
      numberPickerParent.addView(separator, 0, new LinearLayout.LayoutParams(dividerParams));
      // INVISIBLE rather than GONE, so it still takes up its width while showing no text.
      separator.setVisibility(View.INVISIBLE);
    }

    NumberPicker action = new NumberPicker(getContext());
    // Copies the hour spinner's margins so the new column lines up with the others.
    numberPickerParent.addView(action, 0, new LinearLayout.LayoutParams(params));
    return action;
  }

  private void injectSuffixTextView(ViewGroup numberPickerParent) {
    mSuffixTextView = new TextView(getContext());
    // Hidden until setSuffixText supplies text; GONE keeps it from taking space before then.
    mSuffixTextView.setVisibility(View.GONE);
    mSuffixTextView.setTextAppearance(R.style.TextAppearance_MyTools_Body2);
    LinearLayout.LayoutParams textLayoutParams =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    mSuffixTextView.setGravity(Gravity.CENTER);

    numberPickerParent.addView(mSuffixTextView, textLayoutParams);
  }

  private void setupActionPicker(NumberPicker action) {
    action.setId(R.id.time_picker_action);
    action.setFocusable(true);
    action.setFocusableInTouchMode(true);
    action.setDisplayedValues(mStringActions);
    action.setMinValue(0);
    // The index range follows the labels, e.g. {"On", "Off"} gives 0 to 1, so mAction should be a
    // valid index into the actions.
    action.setMaxValue(mStringActions.length - 1);
    action.setValue(mAction);

    if (mOnActionTimeSetListener != null) {
      action.setOnValueChangedListener(mOnActionTimeSetListener);
      // Seeds the listener with the initial action so that confirming without touching the spinner
      // still reports it.
      mOnActionTimeSetListener.mSelectedAction = action.getValue();
    }
  }

  /**
   * A non-zero string resource pins the title: both setTitle overloads then ignore their argument.
   */
  public void setPermanentTitle(int title) {
    permanentTitleRes = title;
  }

  /**
   * Has no effect if init returned early and the label was never created.
   */
  public void setSuffixText(CharSequence text) {
    if (mSuffixTextView != null) {
      mSuffixTextView.setVisibility(View.VISIBLE);
      mSuffixTextView.setText(text);
    }
  }

  @Override
  public void setTitle(int resId) {
    super.setTitle(permanentTitleRes != 0 ? permanentTitleRes : resId);
  }

  @Override
  public void setView(View view) {
    super.setView(view);
    // Stored after the superclass call; init depends on this field being set before it runs.
    mRootView = view;
  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(permanentTitleRes != 0 ? getContext().getString(permanentTitleRes) : title);
  }

  /**
   * Subclasses receive the confirmed time together with the action index through onActionTimeSet,
   * and receive live time changes through onTimePickerChanged.
   */
  public abstract static class OnActionTimeSetListener
      implements TimePickerDialog.OnTimeSetListener,
      NumberPicker.OnValueChangeListener,
      TimePicker.OnTimeChangedListener {
    /**
     * Index of the selected action. It stays 0 when the dialog has no action column.
     */
    int mSelectedAction;

    /**
     * Final so the action index is always added to the plain time callback.
     */
    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
      onActionTimeSet(view, mSelectedAction, hourOfDay, minute);
    }

    /**
     * Final so that every spinner movement updates the stored index, which onTimeSet later
     * reports.
     */
    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
      mSelectedAction = newVal;
    }

    public abstract void onActionTimeSet(TimePicker view, int action, int hourOfDay,
                                         int minute);


    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
      onTimePickerChanged(view, hourOfDay, minute);
    }

    public abstract void onTimePickerChanged(TimePicker view, int hourOfDay, int minute);
  }
}
