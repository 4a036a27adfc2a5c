package de.veldalin.bosch.toolbox2.measuringcamera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.PinVideo;

public class NoteVideoFragment extends SherlockFragment {

    private PinVideo pin;

    private NoteListener listener;

    private ImageButton closeButton;

    private ImageButton deleteButton;

    private ImageButton videoButton;

    public void setPin(PinVideo pin) {

        this.pin = pin;
    }

    public void setListener(NoteListener listener) {

        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.image_details_note_video, container, false);

        // The empty listener makes the root view clickable, so touches do not fall through to
        // views behind the fragment.
        v.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        this.closeButton = (ImageButton) v.findViewById(R.id.image_details_note_video_close);
        this.closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                getFragmentManager().popBackStack();
            }
        });
        this.videoButton = (ImageButton) v.findViewById(R.id.image_details_note_video);
        this.videoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                // With no pin set, the intent is sent with no data or type.
                if (pin != null) {
                    i.setDataAndType(Uri.parse(pin.getUri()), "video/*");
                }
                startActivity(i);
            }
        });
        this.deleteButton = (ImageButton) v.findViewById(R.id.image_details_note_video_delete);
        this.deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The listener gets the pin, which may still be null if setPin was never
                    // called.
                    listener.onNoteDelete(pin);
                }
                getFragmentManager().popBackStack();
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Nothing is done beyond the superclass call.
        super.onActivityCreated(savedInstanceState);
    }
}
