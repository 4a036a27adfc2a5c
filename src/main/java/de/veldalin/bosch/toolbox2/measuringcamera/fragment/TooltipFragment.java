/*
 * Shows a short text as an overlay fragment above the activity content and removes it after seven
 * seconds or on a tap. show() puts the text into the arguments and adds the fragment with a back
 * stack entry, so a single popBackStack() from the handler undoes that add. onCreate reads the
 * text, onCreateView binds the view and click listener, and onActivityCreated fills in the text
 * and schedules the delayed removal message, which onClick and onDetach clear again.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;

public class TooltipFragment extends Fragment implements View.OnClickListener {

    private static final String TEXT = "text";
    private static final int DURATION_MILIS = 7000;

    private CharSequence text;

    private TextView textview;

    /**
     * Bound to the looper of the thread that constructs the fragment; message 0 means dismiss.
     * Popping the back stack reverses the add from show(), and an IllegalStateException from the
     * fragment manager is printed instead of crashing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                getFragmentManager().popBackStack();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    public static void show(FragmentManager fm, CharSequence text) {
        Bundle b = new Bundle();
        b.putCharSequence(TEXT, text);
        TooltipFragment f = new TooltipFragment();
        f.setArguments(b);
        FragmentTransaction t = fm.beginTransaction();
        t.add(android.R.id.content, f);
        t.addToBackStack(null);
        t.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in,
                android.R.anim.fade_out);
        t.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = getArguments().getCharSequence(TEXT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tooltip, container, false);
        v.setOnClickListener(this);
        textview = (TextView) v.findViewById(R.id.tooltip_textview);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        textview.setText(text);
        // Arms the seven-second auto dismissal only after the text is set; any message still
        // queued is cleared in onDetach.
        handler.sendEmptyMessageDelayed(0, DURATION_MILIS);
    }

    @Override
    public void onClick(View v) {
        // Dropping the delayed message before sending an immediate one leaves exactly one pending
        // pop, so repeated taps never pop twice.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDetach() {
        // Without this, a still queued message could pop the back stack after the fragment has
        // left its activity.
        handler.removeMessages(0);
        super.onDetach();
    }
}
