package app.warranty2;

import app.warrantyapi.Credentials;

import android.os.Handler;
import android.view.View;

/**
 * Close action: clears credentials, clears the activity's ViewModelStore, then after 100 ms
 * removes the browser and shows the landing page.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final ShowLoadingTask parent;

    public CloseClickListener(ShowLoadingTask showLoadingTask) {
        this.parent = showLoadingTask;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Credentials.clear(view.getContext());
        this.parent.fragment.getActivity().getViewModelStore().clear();
        new Handler().postDelayed(new ShowLoadingTask(this.parent.fragment, 0), 100L);
    }
}
