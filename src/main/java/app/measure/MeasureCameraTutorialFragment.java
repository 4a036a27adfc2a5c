/*
 * Builds one page of the measuring camera tutorial, chosen by the "screen_number" argument, which
 * defaults to 1 when there are no arguments. Page 1 inflates the first layout and fills five icon
 * and text rows. Page 2 inflates the second layout and connects its help button to ActionCallback
 * with code 12. The chosen layout id is kept in currentLayout.
 */
package app.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.actions.ActionCallback;

import de.veldalin.bosch.toolbox2.R;

public class MeasureCameraTutorialFragment extends Fragment {
    public int currentLayout = 0;

    public MeasureCameraTutorialFragment() {
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int screenNumber = 1;
        if(this.getArguments() != null) {
            // If arguments exist but lack "screen_number", getInt returns 0. Neither branch then
            // sets a layout, so currentLayout keeps its previous value, which is 0 on first
            // creation.
            screenNumber = this.getArguments().getInt("screen_number");
        }

        if(screenNumber != 1) {
            if(screenNumber == 2) {
                this.currentLayout = R.layout.layout_tutorial_second_page_measurement_camera;
            }
        }
        else {
            this.currentLayout = R.layout.layout_tutorial_first_page_measure_camera;
        }

        View view = inflater.inflate(this.currentLayout, container, false);
        // The lookups run for both pages, but only page 1 uses the rows and only page 2 uses the
        // button. Each layout therefore needs only the views its own page touches.
        ImageView imageRow1 = view.findViewById(R.id.imageViewRow1);
        TextView textRow1 = view.findViewById(R.id.textViewRow1);
        ImageView imageRow2 = view.findViewById(R.id.imageViewRow2);
        TextView textRow2 = view.findViewById(R.id.textViewRow2);
        ImageView imageRow3 = view.findViewById(R.id.imageViewRow3);
        TextView textRow3 = view.findViewById(R.id.textViewRow3);
        ImageView imageRow4 = view.findViewById(R.id.imageViewRow4);
        TextView textRow4 = view.findViewById(R.id.textViewRow4);
        ImageView imageRow5 = view.findViewById(R.id.imageViewRow5);
        TextView textRow5 = view.findViewById(R.id.textViewRow5);
        Button helpButton = view.findViewById(R.id.help_bt);
        // Every page other than 1 returns here. A number other than 2 gets no listener on the help
        // button.
        if(screenNumber != 1) {
            if(screenNumber == 2) {
                helpButton.setOnClickListener(new ActionCallback(12, this));
            }

            return view;
        }

        imageRow1.setImageResource(R.drawable.vector_ic_tutorial_arrow_angle_draw);
        textRow1.setText(R.string.measure_camera_tutorial_draw_arrow);
        imageRow2.setImageResource(R.drawable.vector_ic_tutorial_tap_to_edit);
        textRow2.setText(R.string.measure_camera_tutorial_tap_arrow);
        imageRow3.setImageResource(R.drawable.vector_ic_tutorial_simpletap);
        textRow3.setText(R.string.measure_camera_tutorial_press_and_hold);
        imageRow4.setImageResource(R.drawable.vector_ic_tutorial_rotate);
        textRow4.setText(R.string.measure_camera_tutorial_rotate_device);
        textRow5.setText(R.string.measure_camera_tutorial_place_arrow);
        imageRow5.setImageResource(R.drawable.vector_ic_tutorial_place_arrow);
        return view;
    }
}
