/*
 * Turns a dialog button click into a call on one ViewBaseFragment handler. The int selector, fixed
 * at construction, chooses the handler. Each handler receives the dialog and the clicked button id
 * unchanged.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment;

import android.content.DialogInterface;

// Dispatches a dialog button click to the ViewBaseFragment handler chosen by the selector.
public final class DialogButtonRouter implements DialogInterface.OnClickListener {
   public final int selector;
   public final ViewBaseFragment fragment;

   public DialogButtonRouter(ViewBaseFragment fragment, int selector) {
      super();
      this.selector = selector;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Selectors 0 to 6 each map to one handler. Any other value goes to dismissPermissionDialog,
      // so giving a new handler a number above 6 takes that number away from the default path.
      switch(this.selector) {
      case 0:
         this.fragment.installFirmwareFromDialog(dialog, which);
         return;
      case 1:
         this.fragment.postponeFirmwareFromDialog(dialog, which);
         return;
      case 2:
         this.fragment.requestExactAlarmsPermission(dialog, which);
         return;
      case 3:
         this.fragment.exactAlarmsNotGrantedFromDialog(dialog, which);
         return;
      case 4:
         this.fragment.cancelAuthorizationAfterSaving(dialog, which);
         return;
      case 5:
         this.fragment.cancelAuthorizationForDevice(dialog, which);
         return;
      case 6:
         this.fragment.openBluetoothSettings(dialog, which);
         return;
      default:
         this.fragment.dismissPermissionDialog(dialog, which);
      }
   }
}
