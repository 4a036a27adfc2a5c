/*
 * Adapts an Activity Result callback to one of three ViewBaseFragment handlers. The selector
 * passed at construction chooses the handler, and the single untyped result value is cast to the
 * type that handler takes.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

// Dispatches a result to the ViewBaseFragment handler chosen by the selector.
public final class FragmentResultRouter implements ActivityResultCallback {
   public final int selector;
   public final ViewBaseFragment fragment;

   public FragmentResultRouter(ViewBaseFragment fragment, int selector) {
      super();
      this.selector = selector;
      this.fragment = fragment;
   }

   @Override
   public final void onActivityResult(Object value) {
      // Selector 0 expects a Uri, 1 a Boolean and every other selector a Uri; registering with a
      // contract whose result type differs fails at the cast.
      switch(this.selector) {
      case 0:
         this.fragment.handlePictureFromGallery((Uri)value);
         return;
      case 1:
         this.fragment.handlePictureTaken((Boolean)value);
         return;
      default:
         this.fragment.handlePickedMedia((Uri)value);
      }
   }
}
