/*
 * Builds and shows a modal message dialog through a set of static factories, with an OK button and
 * optionally a second button. Each factory puts the message, the second-button flag and sometimes
 * an alignment into the arguments bundle. The title, the button-text resource ids and the click
 * listeners go into instance fields instead. onCreateDialog reads both sources to assemble an
 * AlertDialog, using platform defaults for any text or listener left unset. The showOne and
 * createRemoveDialog variants show the fragment at once under a tag, while createOne only returns
 * it for the caller to show.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

public class NotificationDialogFragment extends AppCompatDialogFragment {

    /**
     * Values stored under EXTRA_ALIGN_TYPE; only ALIGN_RIGHT changes placement, and only when
     * BottomPanelActivity.tabletSize is true.
     */
    public static final int ALIGN_DEFAULT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final String EXTRA_ALIGN_TYPE = "right";
    public static final String EXTRA_CANCEL_ENABLED = "is_cancel";
    public static final String EXTRA_MESSAGE = "message";

    private DialogInterface.OnClickListener mOkayListener = null;
    private DialogInterface.OnClickListener mCancelListener = null;
    /**
     * Zero in any of these three resource ids means unset: no title, and the platform OK or Cancel
     * label for the buttons.
     */
    private int mPositiveTextResId = 0;
    private int mNegativeTextResId = 0;
    private int mTitleResId = 0;

    /**
     * Shows a titled dialog with only the OK button, since the cancel flag is false. The message
     * resource is resolved to a string here, so the bundle holds text rather than an id.
     */
    public static void showOne(FragmentActivity fragmentActivity, int title, int messageText, String dialogTag) {
        NotificationDialogFragment dlg = new NotificationDialogFragment();
        dlg.mTitleResId = title;
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, fragmentActivity.getString(messageText));
        args.putBoolean(EXTRA_CANCEL_ENABLED, false);
        dlg.setArguments(args);
        dlg.show(fragmentActivity.getSupportFragmentManager(), dialogTag);
    }

    /**
     * Enables the second button whether or not cancelListener is null; a null listener becomes the
     * no-op fallback in onCreateDialog.
     */
    public static void showOne(FragmentActivity fragmentActivity, int title, int messageText, String dialogTag,
                               int okayButtonText, int cancelButtonText,
                               DialogInterface.OnClickListener okayListener,
                               DialogInterface.OnClickListener cancelListener) {
        NotificationDialogFragment dlg = new NotificationDialogFragment();
        dlg.mOkayListener = okayListener;
        dlg.mCancelListener = cancelListener;
        dlg.mPositiveTextResId = okayButtonText;
        dlg.mNegativeTextResId = cancelButtonText;
        dlg.mTitleResId = title;
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, fragmentActivity.getString(messageText));
        args.putBoolean(EXTRA_CANCEL_ENABLED, true);
        dlg.setArguments(args);
        dlg.show(fragmentActivity.getSupportFragmentManager(), dialogTag);
    }

    /**
     * Same as the previous overload plus an alignment, which here comes before title, unlike the
     * createOne counterpart where it follows messageText.
     */
    public static void showOne(FragmentActivity fragmentActivity, int align, int title, int messageText, String dialogTag,
                               int okayButtonText, int cancelButtonText,
                               DialogInterface.OnClickListener okayListener,
                               DialogInterface.OnClickListener cancelListener) {
        NotificationDialogFragment dlg = new NotificationDialogFragment();
        dlg.mOkayListener = okayListener;
        dlg.mCancelListener = cancelListener;
        dlg.mPositiveTextResId = okayButtonText;
        dlg.mNegativeTextResId = cancelButtonText;
        dlg.mTitleResId = title;
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, fragmentActivity.getString(messageText));
        args.putBoolean(EXTRA_CANCEL_ENABLED, true);
        args.putInt(EXTRA_ALIGN_TYPE, align);
        dlg.setArguments(args);
        dlg.show(fragmentActivity.getSupportFragmentManager(), dialogTag);
    }

    /**
     * Configures the dialog without showing it, so the caller picks the tag and the moment to show
     * it, and can still adjust it through the setters first.
     */
    public static NotificationDialogFragment createOne(FragmentActivity fragmentActivity, int title, int messageText,
                                                       int okayButtonText, int cancelButtonText,
                                                       DialogInterface.OnClickListener okayListener,
                                                       DialogInterface.OnClickListener cancelListener) {
        NotificationDialogFragment dlg = new NotificationDialogFragment();
        dlg.mOkayListener = okayListener;
        dlg.mCancelListener = cancelListener;
        dlg.mPositiveTextResId = okayButtonText;
        dlg.mNegativeTextResId = cancelButtonText;
        dlg.mTitleResId = title;
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, fragmentActivity.getString(messageText));
        args.putBoolean(EXTRA_CANCEL_ENABLED, true);
        dlg.setArguments(args);
        return dlg;
    }

    public static NotificationDialogFragment createOne(FragmentActivity fragmentActivity, int title, int messageText, int align,
                                                       int okayButtonText, int cancelButtonText,
                                                       DialogInterface.OnClickListener okayListener,
                                                       DialogInterface.OnClickListener cancelListener) {
        NotificationDialogFragment dlg = new NotificationDialogFragment();
        dlg.mOkayListener = okayListener;
        dlg.mCancelListener = cancelListener;
        dlg.mPositiveTextResId = okayButtonText;
        dlg.mNegativeTextResId = cancelButtonText;
        dlg.mTitleResId = title;
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, fragmentActivity.getString(messageText));
        args.putBoolean(EXTRA_CANCEL_ENABLED, true);
        args.putInt(EXTRA_ALIGN_TYPE, align);
        dlg.setArguments(args);
        return dlg;
    }


    /**
     * Untitled, OK-only dialog; resolves the resource, then delegates to the String overload.
     */
    public static void showOne(FragmentActivity fragmentActivity, int messageText, String dialogTag) {
        showOne(fragmentActivity, fragmentActivity.getString(messageText), dialogTag);
    }

    public static void showOne(FragmentActivity fragmentActivity, String messageText, String dialogTag) {
        NotificationDialogFragment dlg = new NotificationDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, messageText);
        args.putBoolean(EXTRA_CANCEL_ENABLED, false);
        dlg.setArguments(args);
        dlg.show(fragmentActivity.getSupportFragmentManager(), dialogTag);
    }

    /**
     * Defaults the alignment to ALIGN_RIGHT.
     */
    public static void showOne(FragmentActivity fragmentActivity, int messageText,
                               DialogInterface.OnClickListener okayListener,
                               DialogInterface.OnClickListener cancelListener, String dialogTag) {
        showOne(fragmentActivity, fragmentActivity.getString(messageText), ALIGN_RIGHT, okayListener, cancelListener, dialogTag);
    }

    public static void showOne(FragmentActivity fragmentActivity, int messageText, int align,
                               DialogInterface.OnClickListener okayListener,
                               DialogInterface.OnClickListener cancelListener, String dialogTag) {
        showOne(fragmentActivity, fragmentActivity.getString(messageText), align, okayListener, cancelListener, dialogTag);
    }

    public static void showOne(FragmentActivity fragmentActivity, String messageText, int align,
                               DialogInterface.OnClickListener okayListener,
                               DialogInterface.OnClickListener cancelListener, String dialogTag) {
        NotificationDialogFragment dlg = new NotificationDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, messageText);
        // The second button appears only when a cancel listener is given. For example, a null
        // cancelListener yields an OK-only dialog even though an alignment is stored.
        args.putBoolean(EXTRA_CANCEL_ENABLED, cancelListener != null);
        args.putInt(EXTRA_ALIGN_TYPE, align);
        dlg.mOkayListener = okayListener;
        dlg.mCancelListener = cancelListener;
        dlg.setArguments(args);
        dlg.show(fragmentActivity.getSupportFragmentManager(), dialogTag);
    }

    /**
     * The listener and text setters take effect only if called before onCreateDialog runs, because
     * the fields are read there once when the builder is filled.
     */
    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        this.mOkayListener = listener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        this.mCancelListener = listener;
    }

    public void setPositiveText(int positiveText) {
        this.mPositiveTextResId = positiveText;
    }

    public void setNegativeText(int positiveText) {
        this.mNegativeTextResId = positiveText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        final String message = arguments.getString(EXTRA_MESSAGE);
        // Every factory stores a message; the assert states that requirement and is checked only
        // when Java assertions are enabled.
        assert message != null;

        // Factories that take no alignment leave the key absent, which maps to ALIGN_DEFAULT.
        final int align = arguments.containsKey(EXTRA_ALIGN_TYPE) ? arguments.getInt(EXTRA_ALIGN_TYPE) : ALIGN_DEFAULT;
        // An absent flag means no second button.
        final boolean isCancel = arguments.getBoolean(EXTRA_CANCEL_ENABLED, false);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (mTitleResId != 0) {
            builder.setTitle(mTitleResId);
        }

        builder.setMessage(message);
        // DialogFragment applies its own cancelable flag to the dialog it hosts, so both flags are
        // set. The dialog then closes only through its buttons, not by back press or an outside
        // touch.
        builder.setCancelable(false);
        setCancelable(false);

        // For example, mPositiveTextResId 0 gives android.R.string.ok. createRemoveDialog leaves
        // it 0, so its buttons read OK and No.
        int okResId = mPositiveTextResId == 0 ? android.R.string.ok : mPositiveTextResId;
        int cancelResId = mNegativeTextResId == 0 ? android.R.string.cancel : mNegativeTextResId;

        // No-op fallback so a button still appears; pressing it only closes the dialog, as
        // AlertDialog buttons do after their listener runs.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        };

        DialogInterface.OnClickListener okayListener = mOkayListener != null ? mOkayListener : listener;
        builder.setPositiveButton(okResId, okayListener);

        // Without the flag no negative button is added at all, even if mCancelListener was set.
        if (isCancel) {
            DialogInterface.OnClickListener cancelListener = mCancelListener != null ? mCancelListener : listener;
            builder.setNegativeButton(cancelResId, cancelListener);
        }

        final Dialog dialog = builder.create();

        // Repositioning is limited to tablets with ALIGN_RIGHT, which pins the window to the right
        // edge, vertically centred. For example, align 1 on a phone keeps the default centred
        // window.
        if (BottomPanelActivity.tabletSize && align == ALIGN_RIGHT) {
            final Window window = dialog.getWindow();
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            window.setAttributes(lp);
        }

        return dialog;
    }

    /**
     * Returns silently when the activity is null or finishing, before its resources are touched.
     */
    public static void createRemoveDialog(FragmentActivity activity, int messageResId, DialogInterface.OnClickListener onRemoveListener) {
        if (activity != null && !activity.isFinishing()) {
            createRemoveDialog(activity, activity.getString(messageResId), onRemoveListener);
        }
    }

    /**
     * Yes/no confirmation: the positive button keeps the default OK text and runs
     * onRemoveListener, while the negative is relabelled No and only closes the dialog. This
     * overload does no activity check and always uses the same tag.
     */
    public static void createRemoveDialog(FragmentActivity activity, String message, DialogInterface.OnClickListener onRemoveListener) {
        NotificationDialogFragment dlg = new NotificationDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, message);
        args.putBoolean(EXTRA_CANCEL_ENABLED, true);
        dlg.setArguments(args);
        dlg.setNegativeText(android.R.string.no);
        dlg.setPositiveListener(onRemoveListener);
        dlg.show(activity.getSupportFragmentManager(), "createRemoveDialog");
    }

}
