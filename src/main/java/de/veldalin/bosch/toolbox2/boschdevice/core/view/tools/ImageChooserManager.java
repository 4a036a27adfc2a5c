/*
 * Contract for letting a user pick or photograph an image and reporting either a file path or an
 * error text, with lifecycle hooks the host forwards.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.tools;

import android.content.Intent;
import android.os.Bundle;

public interface ImageChooserManager {
  void chooseImage(boolean isCropping);
  void onActivityResult(int requestCode, int resultCode, Intent data);
  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  void onRestoreInstanceState(Bundle savedInstanceState);
  void onSaveInstanceState(Bundle outState);

  interface Callback {
      void onSuccess(String imagePath);
      void onError(String reason);
  }
}
