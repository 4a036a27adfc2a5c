/*
 * Dialog fragment without a title bar that shows the view stored in contentView. The caller must
 * set contentView before the dialog builds its view, or the dialog has no content.
 */
package ui.viewers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

/**
 * Untitled dialog showing a preset content view.
 */
public class ViewerDialogFragment extends AppCompatDialogFragment {

    public View contentView;

    public ViewerDialogFragment() {
        // The style is set in the constructor so it is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return contentView;
    }
}
