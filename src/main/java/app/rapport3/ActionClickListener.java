/*
 * Handles taps for AddOperationFragment. Action 0 opens a time picker preset from the fragment's
 * hour and minute fields, and every other action asks the fragment to show the involved workers.
 */
package app.rapport3;

import android.text.TextUtils;
import android.view.View;

import app.adapters.TimePickerDialog2;

public final class ActionClickListener implements View.OnClickListener
 {
        public final int action;
        public final AddOperationFragment owner;

        public ActionClickListener( AddOperationFragment owner, int action ) {
            this.action = action;
            this.owner = owner;
        }

        @Override public final void onClick( View v ) {
            switch ( action )
                {
                    case 0:
                        final String sHours   = owner.hoursInput.getText().toString();
                        final String sMinutes = owner.minutesInput.getText().toString();

                        final int hours;
                        final int minutes;
                        // Empty text counts as 0. Hours "2" with blank minutes opens the picker at
                        // 2:00, and two blank fields open it at 0:00.
                        if ( TextUtils.isEmpty( sHours ) && TextUtils.isEmpty( sMinutes ) )
                        {
                            hours =0;
                            minutes = 0;
                        }
                        else
                            {
                                hours = TextUtils.isEmpty( sHours ) ? 0 : Integer.parseInt( sHours );
                                minutes = TextUtils.isEmpty( sMinutes ) ? 0 : Integer.parseInt( sMinutes );
                            }
                        // The fragment is passed as the second argument. It implements
                        // onValuesChanged, which writes the chosen values back into the same two
                        // fields as zero-padded text.
                        new TimePickerDialog2( owner.getActivity(), owner, hours, minutes ).show( owner.getChildFragmentManager(), "time_picker_dlg" );
                        break;
                    default:
                        owner.showInvolvedWorkers();
                        break;
                }
        }
 }
