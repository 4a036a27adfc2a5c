/*
 * Bottom bar holding a single save button. A click reaches onViewClicked through dispatchClick
 * from the listener built in init and is passed to the registered listener as item -1, with no
 * navigation of its own. Callers toggle the button's enabled state and text and the bar's
 * visibility; enableButton also reveals a bar that is GONE.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.Navigator;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.BottomBarView;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

public class TextButtonBottomBarView extends FrameLayout implements BottomBarView {

    private Navigator navigator = null;

    /**
     * Must be set before the button is clicked, since clickSaveMode calls it without a null check.
     */
    private OnToolBottomBarViewListener onClickListener = null;

    private MaterialButton buttonSaveMode;

    public TextButtonBottomBarView(Context context) {
        super(context, null);
        init();
    }

    public TextButtonBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public TextButtonBottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.tool_modes_bottom_bar, this);
        ActionClickListener onClickListener = new ActionClickListener(6, this);

        buttonSaveMode = (MaterialButton) findViewById(R.id.button_save_mode);
        buttonSaveMode.setOnClickListener(onClickListener);
    }

    private void onViewClicked(View v) {
        int resID = v.getId();
        if (R.id.button_save_mode == resID) {
            clickSaveMode();
        }
    }

    /**
     * The listener's return value is ignored, and nothing else happens on a click.
     */
    private void clickSaveMode() {
        onClickListener.onToolBottomBarItemClick(-1);
    }

    @Override
    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void setMenuClickListener(OnToolBottomBarViewListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Only GONE is lifted: after showButton(false) the bar is INVISIBLE and stays so when
     * enableButton(true) is called, so showButton(true) is needed as well.
     */
    public void enableButton(boolean enable) {
        if(getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        buttonSaveMode.setEnabled(enable);
    }

    public void setText(int stringResourceId) {
        buttonSaveMode.setText(stringResourceId);
    }

    /**
     * INVISIBLE keeps the bar's space in the layout; this method never makes it GONE.
     */
    public void showButton(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * Nothing in this class calls go; it returns false until setNavigator is called.
     */
    @Override
    public boolean go(String path, Object... args) {
        return navigator != null && navigator.go(path, args);
    }

    /**
     * All feedback callbacks, including showInfo, have no effect in this bar.
     */
    @Override
    public void showLoading(boolean loading, Object... idtAndStringToFind) {

    }

    @Override
    public void showError(int msgId) {

    }

    @Override
    public void showError(CharSequence error) {

    }

    @Override
    public void showError(CharSequence error, Object... args) {

    }

    @Override
    public void showWarningAsPopup(int msgId, int commandAction) {

    }

    @Override
    public void showInfo(int itemId, Object... data) {

    }

    // Called by the shared click listener created in init().
    public static void dispatchClick(TextButtonBottomBarView view, View clickedView) {
        // As a member of this class it can call the private onViewClicked on the listener's
        // behalf.
        view.onViewClicked(clickedView);
    }
}
