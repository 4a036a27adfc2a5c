package app.actions;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import app.common.RadioItemViewHolder;
import app.measure.MeasureCameraTutorialFragment;
import app.rapport.ApproachListFragment;
import app.rapport.DialogClickListener;
import app.rapport.OperationListFragment;
import app.warranty2.WarrantyBrowserFragment;
import app.warranty2.WarrantyLoginFragment;
import app.warranty2.WarrantyRegisterSuccessFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.MCFaqMenu;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletCameraHelpActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationTabletActivity;
import de.veldalin.bosch.toolbox2.warranty.RegistrationSuccessfulActivity;
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowser;

import locale.LocaleUtils;

import warrantyweb.WarrantyWebViewClient;

/**
 * One click listener for several screens; the kind decides how target is cast. Kinds 2 and 3 are
 * the add buttons of the tablet approach and operation lists (they open the add form, as the
 * list's add row does), 6 and 7 cancel the storage migration, 12 opens the measuring camera help from its tutorial, 8 is the row click of the tutorial's language list (the tapped
 * language becomes the selected one and the saved app locale), 9 and 13 open the warranty pages
 * after a registration, 10 steps back in the warranty browser, 14 asks for a new warranty password,
 * 15 follows the close link of a warranty portal page.
 */
public final class ActionCallback implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                ((ApproachListFragment) target).showAddApproach();
                return;
            case 3:
                ((OperationListFragment) target).showAddOperationAlt();
                return;
            case 6:
                ((StorageMigrationActivity) target).finish();
                return;
            case 7:
                ((StorageMigrationTabletActivity) target).finish();
                return;
            case 9: {
                RegistrationSuccessfulActivity activity = (RegistrationSuccessfulActivity) target;
                Intent intent = new Intent(activity, WarrantyBrowser.class);
                if (activity.credentials != null) {
                    intent.putExtra("login", activity.credentials.login);
                    intent.putExtra("password", activity.credentials.password);
                }
                activity.startActivity(intent);
                return;
            }
            case 10:
                ((WarrantyBrowser) target).browserView.getWebView().goBack();
                return;
            case 12: {
                // The help button of the measuring camera tutorial opens the camera's help.
                MeasureCameraTutorialFragment fragment = (MeasureCameraTutorialFragment) target;
                boolean tablet = fragment.getResources().getBoolean(R.bool.isTablet);
                fragment.startActivity(new Intent(fragment.getActivity(), tablet ? TabletCameraHelpActivity.class : MCFaqMenu.class));
                return;
            }
            case 13: {
                WarrantyRegisterSuccessFragment fragment = (WarrantyRegisterSuccessFragment) target;
                WarrantyBrowserFragment browserFragment = new WarrantyBrowserFragment();
                Bundle bundle = new Bundle();
                if (fragment.presenter != null) {
                    bundle.putString("login", fragment.presenter.login);
                    bundle.putString("password", fragment.presenter.password);
                }
                browserFragment.setArguments(bundle);
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.loginFragment, browserFragment, null)
                        .commit();
                return;
            }
            case 14: {
                WarrantyLoginFragment fragment = (WarrantyLoginFragment) target;
                AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
                alert.setTitle(R.string.warranty_forgot_password);
                alert.setMessage(R.string.warranty_forgot_password_message);
                EditText input = new EditText(fragment.getActivity());
                input.setHint(R.string.warranty_email_hint);
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // Pre-filled with whatever is in the login e-mail field.
                input.setText(fragment.emailField.getText().toString());
                int padding = fragment.getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_padding);
                FrameLayout container = new FrameLayout(fragment.getActivity());
                container.setPadding(padding, 0, padding, 0);
                container.addView(input);
                alert.setView(container);
                alert.setPositiveButton(R.string.warranty_request_password, new DialogClickListener(3, fragment, input));
                alert.setNegativeButton(android.R.string.cancel, null);
                alert.show();
                return;
            }
            case 15:
                ((WarrantyWebViewClient) target).performXButtonAction();
                return;
            default: {
                RadioItemViewHolder holder = (RadioItemViewHolder) target;
                int position = holder.getAdapterPosition();
                if (position == -1) {
                    return;
                }
                holder.adapter.selectedIndex = position;
                String[] values = view.getResources().getStringArray(R.array.settings_languages_values);
                LocaleUtils.setLocale(view.getContext(), LocaleUtils.toLocale(values[position]));
                holder.adapter.notifyDataSetChanged();
            }
        }
    }
}
