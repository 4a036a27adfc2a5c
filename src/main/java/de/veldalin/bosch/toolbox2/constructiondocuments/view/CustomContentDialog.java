/*
 * The caller supplies the content view through setLayout before the dialog is shown; onCreateView
 * returns that view unchanged, and the constructor removes the title bar while keeping the current
 * theme.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.view;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A customizable dialog with a content layout and dialog style.
 */
public class CustomContentDialog extends AppCompatDialogFragment {

    private View layout;

    public CustomContentDialog() {
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    public void setLayout(View layout) {
        this.layout = layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null if setLayout was never called.
        return layout;
    }

}
