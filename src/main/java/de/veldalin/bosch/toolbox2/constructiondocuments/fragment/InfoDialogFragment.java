/*
 * Dialog with a title, a message and two buttons, whose texts getInstance places in the arguments
 * bundle and onViewCreated reads back. A click on either button notifies an optional callback and
 * then dismisses the dialog. The layout must contain the standard ids text1, button1 and button2.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;

/**
 * Fragment for info dialogs.
 *
 */
public class InfoDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Extras
     */
    private static final String EXTRA_TITLE_STRING = "EXTRA_TITLE_STRING";
    private static final String EXTRA_MESSAGE_STRING = "EXTRA_MESSAGE_STRING";
    private static final String EXTRA_BUTTON_FIRST_STRING = "EXTRA_BUTTON_FIRST_STRING";
    private static final String EXTRA_BUTTON_SECOND_STRING = "EXTRA_BUTTON_SECOND_STRING";

    /**
     * Set only by getInstance and kept in a field rather than in the arguments. A fragment rebuilt
     * by the framework through its no-argument constructor therefore has no callback, and its
     * buttons only dismiss.
     */
    private InfoDialogCallback mCallback;

    /**
     * Any of the texts or the callback may be null. A null text reads back as null and is passed
     * to setTitle or setText; a null callback skips notification.
     */
    public static InfoDialogFragment getInstance(CharSequence title, CharSequence message, CharSequence btnFirst, CharSequence btnSecond, InfoDialogCallback callback) {
        InfoDialogFragment result = new InfoDialogFragment();

        Bundle args = new Bundle();
        args.putCharSequence(EXTRA_TITLE_STRING, title);
        args.putCharSequence(EXTRA_MESSAGE_STRING, message);
        args.putCharSequence(EXTRA_BUTTON_FIRST_STRING, btnFirst);
        args.putCharSequence(EXTRA_BUTTON_SECOND_STRING, btnSecond);

        result.mCallback = callback;
        result.setArguments(args);

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_dialog_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        CharSequence mTitleText = args.getCharSequence(EXTRA_TITLE_STRING);
        CharSequence mMessageText = args.getCharSequence(EXTRA_MESSAGE_STRING);
        CharSequence mButtonFirstText = args.getCharSequence(EXTRA_BUTTON_FIRST_STRING);
        CharSequence mButtonSecondText = args.getCharSequence(EXTRA_BUTTON_SECOND_STRING);

        // getDialog returns the dialog only when this fragment is shown as a dialog; when it is
        // embedded as a plain fragment it returns null.
        getDialog().setTitle(mTitleText);

        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        Button btnFirst = (Button) view.findViewById(android.R.id.button1);
        Button btnSecond = (Button) view.findViewById(android.R.id.button2);

        tv.setText(mMessageText);
        btnFirst.setText(mButtonFirstText);
        btnSecond.setText(mButtonSecondText);

        btnFirst.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // button1 maps to the first callback method and button2 to the second; the callback runs
        // before dismiss, while the fragment is still attached.
        switch (v.getId()) {
            case android.R.id.button1:
                if (mCallback != null) {
                    mCallback.onFirstButtonClicked();
                }
                dismiss();
                break;
            case android.R.id.button2:
                if (mCallback != null) {
                    mCallback.onSecondButtonClicked();
                }
                dismiss();
                break;
            // Clicks from any other view are ignored.
            default:
        }
    }

    /**
     * Callback for the dialog's button clicks
     */
    public interface InfoDialogCallback {

        void onFirstButtonClicked();

        void onSecondButtonClicked();
    }
}
