/*
 * Exposes the current User as LiveData to the UI. loadUserDataForKey starts a LoadUserTask against
 * the repository. It then relays the repository's userLiveData into the mediator, so observers of
 * getUserWrapper get whatever the task loads.
 */
package de.veldalin.bosch.toolbox2.coupon.data;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import de.veldalin.bosch.toolbox2.coupon.repository.UserRepository;
import de.veldalin.bosch.toolbox2.coupon.repository.UserRepositoryImpl;
import de.veldalin.bosch.toolbox2.coupon.repository.LoadUserTask;

public class UserViewModel extends ViewModel {

    // -- Region Members -----------------------------------------------------------------------

    public final MediatorLiveData<User> mUserWrapper;
    public final UserRepository mUserRepository;

    // -- Region Methods -----------------------------------------------------------------------

    public UserViewModel() {
        super();

        mUserWrapper = new MediatorLiveData<>();
        mUserRepository = new UserRepositoryImpl();
    }

    public LiveData<User> getUserWrapper() {
        return mUserWrapper;
    }

    public void loadUserDataForKey(String key, Context context) {
        final MediatorLiveData<User> liveData = mUserWrapper;
        // The cast is needed to reach userLiveData, and it holds because the constructor always
        // creates a UserRepositoryImpl.
        UserRepositoryImpl repository = (UserRepositoryImpl) mUserRepository;
        // loads the user in the background into the repository's live data
        new LoadUserTask(repository, context, key).execute();
        // The old link is removed before a new one is added. MediatorLiveData.addSource throws
        // when the same source is added again with a different observer, and the method reference
        // creates a new observer on each call. This makes repeated loads work.
        liveData.removeSource(repository.userLiveData);
        liveData.addSource(repository.userLiveData, liveData::setValue);
    }
}
