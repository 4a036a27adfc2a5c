/*
 * Shows and edits a text note or comment on a single ViewSwitcher, with the editor as child 0 and
 * a read-only overview as child 1. showEditor and showOverview move between the two and call
 * invalidateOptionsMenu, so onCreateOptionsMenu rebuilds the menu and home icon for the child now
 * shown. pinText holds the last applied text. Typed text reaches it only through the apply action,
 * and it survives recreation through onSaveInstanceState. Leaving from the overview returns
 * pinText to the caller, while delete returns a deleted flag.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.measuringcamera.view.ActionEditText;

public class PinTextOverview extends DefaultSherlockFragmentActivity {
    private static final String EXTRA_PIN_EXISTING = "EXTRA_PIN_EXISTING";
    private static final String EXTRA_PIN_TEXT = "EXTRA_PIN_TEXT";
    private static final String EXTRA_PIN_DELETED = "EXTRA_PIN_DELETED";
    private static final String EXTRA_TEXT_TYPE = "EXTRA_TEXT_TYPE";
    /**
     * The result key equals the incoming EXTRA_PIN_TEXT key, so input and output share one name.
     */
    private static final String EXTRA_RESULT_PIN_TEXT = EXTRA_PIN_TEXT;
    public String pinText;
    /**
     * Set by onCreateOptionsMenu. It is true while the overview is shown, where home acts as back,
     * and false in the editor, where home acts as abort.
     */
    public boolean hasExistingPin, isShowingBack = false;
    public ActionEditText editText;
    public TextView overviewText;
    public ViewSwitcher viewSwitcher;
    /**
     * A value of 1 selects the comment strings; any other value, 2 by default, selects the note
     * strings.
     */
    public int textType;

    /** Shows the editor and opens the soft keyboard. */
    public final void showEditor() {
        // Reloads the last applied text, so typing that was never applied is discarded, then puts
        // the cursor at the end.
        editText.setText(pinText);
        editText.setSelection(editText.length());
        viewSwitcher.setDisplayedChild(0);
        invalidateOptionsMenu();
        editText.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.showSoftInput(editText, 0);
    }
    /** Hides the soft keyboard and shows the overview. */
    public final void showOverview() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // Shows pinText rather than the editor contents, so unapplied typing does not appear.
        overviewText.setText(pinText);
        viewSwitcher.setDisplayedChild(1);
        invalidateOptionsMenu();
    }

    @Override
    public final String getDialogTitle() {
        return getString(textType == 1 ? R.string.ak_editmenu_comment : R.string.note);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.image_details_activity_note_text;
    }

    @Override
    public final void onBackPressed() {
        // Back in the editor returns to the overview without applying. Back on the overview
        // finishes with pinText as the result, even when it is unchanged.
        if (viewSwitcher.getDisplayedChild() == 0) {
            showOverview();
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_PIN_TEXT, (CharSequence) pinText));
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        setHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            // The abort icon is the starting state; onCreateOptionsMenu replaces it to match the
            // child shown.
            getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
        }
        editText = (ActionEditText) findViewById(R.id.editTextNote);

        viewSwitcher = ( ViewSwitcher)findViewById(R.id.viewSwitcher);
        overviewText = (TextView) findViewById(R.id.textViewOverview);
        TextView textPinLabel = (TextView) findViewById(R.id.text_pin_label);
        hasExistingPin = getIntent().getBooleanExtra(EXTRA_PIN_EXISTING, false);
        // After recreation the saved text takes precedence over the text originally passed in.
        pinText = savedInstanceState != null
                ? savedInstanceState.getString(EXTRA_PIN_TEXT)
                : getIntent().getStringExtra(EXTRA_PIN_TEXT);
        textType = getIntent().getIntExtra(EXTRA_TEXT_TYPE, 2);
        textPinLabel.setText(getString(textType == 1 ? R.string.ak_add_comment : R.string.tv_add_note));
        // An empty or missing text opens straight into the editor.
        if (TextUtils.isEmpty(pinText)) {
            showEditor();
        } else {
            showOverview();
        }
        setTitle(getDialogTitle());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PIN_TEXT, pinText);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean isEditor = viewSwitcher.getDisplayedChild() == 0;
        if (isEditor) {
            // The apply item exists only while the editor is shown.
            getMenuInflater().inflate(R.menu.rapport_apply, menu);
            isShowingBack = false;
        } else {
            isShowingBack = true;
        }

        if (getSupportActionBar() != null) {
            if (isShowingBack) {
                getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDeleteClicked(View view) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PIN_DELETED, true));

        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if(isShowingBack) {
                onBackPressed();
            } else {
                // Abort in the editor returns an existing pin to its overview. A new pin is
                // finished as deleted, so an unsaved new note is dropped.
                if (hasExistingPin) {
                    showOverview();
                } else {
                    onDeleteClicked(null);
                }
            }
        } else if (itemId == R.id.rapport_action_apply) {
            if (editText.getText() != null) {
                // An empty field yields an empty string, so the overview then shows no text.
                pinText = editText.getText().toString();
            }
            showOverview();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void onOverviewClicked(View view) {
        showEditor();
    }
}
