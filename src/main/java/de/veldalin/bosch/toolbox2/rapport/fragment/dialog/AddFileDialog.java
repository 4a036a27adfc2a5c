/*
 * Dialog with three buttons: camera and gallery are forwarded to the target fragment's callback,
 * the third only closes the dialog, and every click dismisses it.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;

@Deprecated
public class AddFileDialog extends DialogFragment {

    /**
     * The target fragment must implement AddFileDialogCallback, because onClick casts to it; the
     * assert checks this only when assertions are enabled.
     */
    public static AddFileDialog newInstance(Fragment targetFragment) {
        assert (targetFragment instanceof AddFileDialogCallback);
        AddFileDialog res = new AddFileDialog();
        res.setTargetFragment(targetFragment, 0);
        return res;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.add_other_files_menu));
        return inflater.inflate(R.layout.rapport_dlg_add_file, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int[] itemsResIds = new int[]{R.id.rapport_btn_import_from_gallery, R.id.rapport_btn_use_camera, R.id.rapport_btn_bosch_cloud};
        for (int id : itemsResIds) {
            view.findViewById(id).setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Looked up on each click, so it refers to the current target after the fragment is
            // recreated.
            AddFileDialogCallback callback = (AddFileDialogCallback) getTargetFragment();
            switch (view.getId()) {
                case R.id.rapport_btn_use_camera:
                    callback.onCameraSelected();
                    break;
                case R.id.rapport_btn_import_from_gallery:
                    callback.onGallerySelected();
                    break;
                // The cloud button lands here and only closes the dialog.
                default:
                    break;
            }
            dismiss();
        }
    };

    public interface AddFileDialogCallback {
        void onCameraSelected();

        void onGallerySelected();
    }
}
