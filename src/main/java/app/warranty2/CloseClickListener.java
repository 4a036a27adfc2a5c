package app.warranty2;

import app.adapters.Callback2;
import app.warrantyapi.Credentials;

import android.os.Handler;
import android.view.View;

/**
 * Close action: clears credentials, clears the activity's ViewModelStore, then posts
 * Callback2 after 100 ms.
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
        new Handler().postDelayed(new Callback2(8, this), 100L);
    }
}
