/*
 * Holds the warranty login as LiveData for the screens. The backing MutableLiveData is static, so
 * every instance of this model observes and updates one shared value. save() writes the
 * preferences first and then publishes the same credentials, while refresh() hands loading to a
 * WarrantyLoadTask of kind 1.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.warrantyapi.Credentials;

import warranty.WarrantyLoadTask;

/**
 * The stored warranty login, shared by every screen that shows the login state; null when
 * logged out.
 */
public class WarrantyViewModel extends AndroidViewModel {
    public static final MutableLiveData<Credentials> storedCredentials = new MutableLiveData<>();
    public final LiveData<Credentials> credentials = storedCredentials;

    public WarrantyViewModel(Application application) {
        super(application);
    }

    public void refresh() {
        new WarrantyLoadTask(1, getApplication()).execute();
    }

    public void save(Context context, Credentials credentials) {
        Credentials.save(context, credentials);
        // postValue delivers on the main thread, so save may run off it; observers see the new
        // login only after that hop.
        storedCredentials.postValue(credentials);
    }
}
