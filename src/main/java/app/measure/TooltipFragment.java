/*
 * Shows a text as an overlay fragment over the activity's content view, ending with message 0 to
 * its handler. show() passes the text in the arguments; onCreate reads it, onCreateView inflates
 * the clickable layout, and onActivityCreated sets the text and queues the message for 7000 ms
 * later. A tap sends it at once; onDetach drops any queued one.
 */
package app.measure;

import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;

public class TooltipFragment extends Fragment implements View.OnClickListener {
    public TextView textView;
    public CharSequence tooltipText;
    public final TooltipHandler handler = new TooltipHandler(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by show(), so a fragment built any other way fails here with
        // NullPointerException.
        this.tooltipText = getArguments().getCharSequence("tooltipText");
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.textView.setText(this.tooltipText);
        this.handler.sendEmptyMessageDelayed(0, 7000L);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tooltip, container, false);
        view.setOnClickListener(this);
        this.textView = (TextView) view.findViewById(R.id.tooltip_textview);
        return view;
    }

    @Override
    public final void onDetach() {
        this.handler.removeMessages(0);
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps the timed message from arriving again after this one.
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessage(0);
    }

    public static void show(FragmentManager fragmentManager, CharSequence tooltipText) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("tooltipText", tooltipText);
        TooltipFragment fragment = new TooltipFragment();
        fragment.setArguments(bundle);
        // Throws NullPointerException on a null manager before any transaction begins.
        fragmentManager.getClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(android.R.id.content, fragment, null);
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.commit();
    }
}
