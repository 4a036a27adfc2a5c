/*
 * Describes how to build an Intent from an input and how to read a result code and Intent back;
 * the default offers no synchronous result.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import runtime.Intrinsics;

public abstract class IntentResultContract {
    public abstract Intent createIntent(Context context, Object obj);

    public abstract Object parseResult(int i2, Intent intent);

    /**
     * Returns null after rejecting a null context, so callers always launch the Intent.
     */
    public ResultHolder getSynchronousResult(Context context, Object obj) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }
}
