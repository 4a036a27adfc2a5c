package app.result;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

/**
 * Receives the grant map of a permission request launched with RequestMultiplePermissions.
 */
public interface ResultCallback extends ActivityResultCallback<Map<String, Boolean>> {
    void onPermissionResult(Object permissionResultMap);

    @Override
    default void onActivityResult(Map<String, Boolean> result) {
        onPermissionResult(result);
    }
}
