package warranty;

import android.content.Context;

import app.viewmodel.WarrantyViewModel;
import app.warrantyapi.Credentials;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Reads the stored warranty login off the main thread and hands it to the screens through
 * {@link WarrantyViewModel}. Kind 1 is the load.
 */
public class WarrantyLoadTask implements Runnable {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    public final int kind;
    public final Context context;

    public WarrantyLoadTask(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    public void execute() {
        EXECUTOR.execute(this);
    }

    @Override
    public void run() {
        WarrantyViewModel.storedCredentials.postValue(Credentials.load(context));
    }
}
