package de.veldalin.bosch.toolbox2.coupon.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.datahandler.UserDataHandler;
import de.veldalin.bosch.toolbox2.coupon.listener.CouponActionListener;
import de.veldalin.bosch.toolbox2.coupon.utils.locale.LocaleHelper;

/**
 * The profile data saved for the locale and the option to keep it ("REMEMBER." + locale code, the
 * key the coupon menus read). Confirming without the option deletes the saved data.
 */
public class ProfileDataOptionFragment extends Fragment {

    public CouponActionListener listener;
    private CheckBox rememberBox;
    private SharedPreferences preferences;
    private String rememberKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coupon_profile_data_option, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = getActivity().getSharedPreferences("PREFERENCES_COUPON_PROFILE", Context.MODE_PRIVATE);
        rememberKey = "REMEMBER." + LocaleHelper.getLocaleCode(getActivity());
        rememberBox = view.findViewById(R.id.profile_data_remember);
        rememberBox.setChecked(preferences.getBoolean(rememberKey, false));

        User user = UserDataHandler.loadUserData(getActivity());
        TextView summary = view.findViewById(R.id.profile_data_summary);
        summary.setText(user == null ? getString(R.string.coupon_profile_data_none)
                : user.getFirstName() + " " + user.getLastName() + "\n" + user.getEmail());
    }

    /**
     * Back with an unconfirmed change undoes the change and is consumed (true); otherwise the host
     * goes back.
     */
    public boolean handleBackClick() {
        boolean stored = preferences.getBoolean(rememberKey, false);
        if (rememberBox.isChecked() == stored) {
            return false;
        }
        rememberBox.setChecked(stored);
        return true;
    }

    /**
     * Stores the choice, deleting the saved data when it is not to be kept, and lets the host
     * leave the page.
     */
    public boolean handleConfirmClick() {
        preferences.edit().putBoolean(rememberKey, rememberBox.isChecked()).commit();
        if (!rememberBox.isChecked()) {
            UserDataHandler.deleteUserData(getActivity());
        }
        if (listener != null) {
            listener.onUserUpdated(UserDataHandler.loadUserData(getActivity()));
        }
        return true;
    }
}
