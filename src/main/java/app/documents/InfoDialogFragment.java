/*
 * Dialog fragment that shows a caller-supplied title, message and two button labels. newInstance
 * stores the four texts in the argument Bundle and keeps the listener in a plain field.
 * onCreateView inflates the layout, and onViewCreated reads the Bundle back and binds the texts to
 * the views with ids text1, button1 and button2. Pressing the first button calls the listener's
 * refresh and then dismisses. Pressing the second button only dismisses.
 */
package app.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import de.veldalin.bosch.toolbox2.R;

public class InfoDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * The texts live in the arguments, which survive fragment recreation. The listener is only a
     * field, so in a fragment rebuilt by the system it is null and the first button just
     * dismisses.
     */
    public static InfoDialogFragment newInstance(String title, String message, String buttonFirst, String buttonSecond, Refreshable2 listener) {
        InfoDialogFragment frag = new InfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("EXTRA_TITLE_STRING", title);
        bundle.putCharSequence("EXTRA_MESSAGE_STRING", message);
        bundle.putCharSequence("EXTRA_BUTTON_FIRST_STRING", buttonFirst);
        bundle.putCharSequence("EXTRA_BUTTON_SECOND_STRING", buttonSecond);
        frag.listener = listener;
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * May be null; onClick checks it before calling refresh.
     */
    public Refreshable2 listener;

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case android.R.id.button1:
                if (listener != null) {
                    this.listener.refresh();
                }
                this.dismiss();
                break;
            case android.R.id.button2:
                this.dismiss();
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle b) {
        return inflater.inflate(R.layout.fragment_dialog_info, vg, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle b) {
        super.onViewCreated(view, b);
        Bundle arguments = getArguments();
        // These keys must match the ones written in newInstance, and a missing key yields null
        // text. The arguments are read without a null check, so the fragment must be created
        // through newInstance.
        CharSequence title = arguments.getCharSequence("EXTRA_TITLE_STRING");
        CharSequence message = arguments.getCharSequence("EXTRA_MESSAGE_STRING");
        CharSequence buttonFirst = arguments.getCharSequence("EXTRA_BUTTON_FIRST_STRING");
        CharSequence buttonSecond = arguments.getCharSequence("EXTRA_BUTTON_SECOND_STRING");
        // The title is set on the dialog window, not on a view in the inflated layout.
        this.getDialog().setTitle(title);

        TextView messageTextView = (TextView) view.findViewById(android.R.id.text1);
        Button firstButton = (Button) view.findViewById(android.R.id.button1);
        Button secondButton = (Button) view.findViewById(android.R.id.button2);
        messageTextView.setText(message);
        firstButton.setText(buttonFirst);
        secondButton.setText(buttonSecond);
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }
}
