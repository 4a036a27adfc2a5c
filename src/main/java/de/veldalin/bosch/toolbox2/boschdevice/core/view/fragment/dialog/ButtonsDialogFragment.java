/*
 * Configurable alert dialog fragment with up to three buttons. Title, message, button names,
 * result code and an opaque "what" string live in the arguments bundle through the getters and
 * setters. A click is mapped to 0 (positive), 1 (negative) or 2 (neutral). onDialogButtonClick
 * then sends that number as a Fragment Result when a result code is set, or otherwise passes it to
 * the Callback that onAttach found on the target fragment, the parent fragment or the host
 * context. A target request code of 2 swaps the standard buttons for a custom three-button layout.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public class ButtonsDialogFragment extends BaseDialogFragment {
   /**
    * Public so that result listeners can read the "what" string that onDialogButtonClick puts into
    * the result bundle under this key.
    */
   public static final String KEY_WHAT = "key_object";
   /**
    * The accessors below spell these key strings out literally, so renaming a key means changing
    * both the constant and the matching literal.
    */
   private static final String KEY_CLASS = "key_object_class";
   private static final String KEY_TITLE = "key_title";
   private static final String KEY_MESSAGE = "key_message";
   private static final String KEY_POSITIVE_BUTTON = "positive_button_name";
   private static final String KEY_NEGATIVE_BUTTON = "negative_button_name";
   private static final String KEY_NEUTRAL_BUTTON = "neutral_button_name";
   private static final String KEY_RESULT_CODE = "key_result_code";
   /**
    * Maps framework button ids to Callback constants: -1 (positive) gives 0, -2 (negative) gives
    * 1, anything else gives 2. Clicks are ignored when no callback was found and no result code
    * is set.
    */
   private final DialogInterface.OnClickListener mButtonListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
         if(ButtonsDialogFragment.this.mCallback != null || !TextUtils.isEmpty(ButtonsDialogFragment.this.getResultCode())) {
            int button;
            switch(which) {
            case -2:
               button = 1;
               break;
            case -1:
               button = 0;
               break;
            default:
               button = 2;
            }

            ButtonsDialogFragment.this.onDialogButtonClick(button);
         }

      }
   };
   /**
    * Handles the custom layout's own buttons. Save maps to 0, don't save to 1 and any other view,
    * such as cancel, to 2. Clicks are ignored when there is neither a callback nor a result code.
    * dismiss is called explicitly because buttons inside a custom view do not close an AlertDialog
    * the way builder buttons do.
    */
   private final View.OnClickListener mSimpleButtonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
         int viewId = clickedView.getId();
         if(ButtonsDialogFragment.this.mCallback != null || !TextUtils.isEmpty(ButtonsDialogFragment.this.getResultCode())) {
            int button;
            if(viewId == R.id.button_save_changes) {
               button = 0;
            } else if(viewId == R.id.button_dont_save_changes) {
               button = 1;
            } else {
               button = 2;
            }

            ButtonsDialogFragment.this.onDialogButtonClick(button);
            ButtonsDialogFragment.this.dismiss();
         }

      }
   };
   /**
    * Set lazily in onAttach. It stays null when nothing in the lookup chain implements Callback,
    * and in that case only the result-code path can deliver clicks.
    */
   private ButtonsDialogFragment.Callback mCallback;

   /**
    * Button names are given in the order positive, negative, neutral. Only the first three are
    * used: a fourth name hits the default branch and ends the loop. A null title is skipped, while
    * the message is always written, null included.
    */
   public static ButtonsDialogFragment newInstance(CharSequence title, CharSequence message, CharSequence... buttonNames) {
      ButtonsDialogFragment fragment = new ButtonsDialogFragment();
      if(title != null) {
         fragment.setTitle(title);
      }

      fragment.setMessage(message);

      int i;
      for(i = 0; i < buttonNames.length; ++i) {
         switch(i) {
         case 0:
            fragment.setPositiveButtonName(buttonNames[i]);
            break;
         case 1:
            fragment.setNegativeButtonName(buttonNames[i]);
            break;
         case 2:
            fragment.setNeutralButtonName(buttonNames[i]);
            break;
         default:
            return fragment;
         }
      }

      return fragment;
   }

   /**
    * Each getter returns "" when there is no arguments bundle. When a bundle exists but the key
    * was never set, it returns null, so callers should test with TextUtils.isEmpty rather than
    * equals("").
    */
   public String getClassName() {
      Bundle arguments = this.getArguments();
      return arguments != null?arguments.getString("key_object_class"):"";
   }

   public CharSequence getMessage() {
      Bundle arguments = this.getArguments();
      return arguments != null?arguments.getCharSequence("key_message"):"";
   }

   public CharSequence getNegativeButtonName() {
      Bundle arguments = this.getArguments();
      return arguments != null?arguments.getCharSequence("negative_button_name"):"";
   }

   public CharSequence getNeutralButtonName() {
      Bundle arguments = this.getArguments();
      return arguments != null?arguments.getCharSequence("neutral_button_name"):"";
   }

   public CharSequence getPositiveButtonName() {
      Bundle arguments = this.getArguments();
      return arguments != null?arguments.getCharSequence("positive_button_name"):"";
   }

   public String getResultCode() {
      Bundle arguments = this.getArguments();
      return arguments != null?arguments.getString("key_result_code"):"";
   }

   public CharSequence getTitle() {
      Bundle arguments = this.getArguments();
      return arguments != null?arguments.getCharSequence("key_title"):"";
   }

   public String getWhat() {
      Bundle arguments = this.getArguments();
      return arguments != null?arguments.getString("key_object"):"";
   }

   /**
    * The lookup runs only when no callback is set yet. It prefers the target fragment, then the
    * parent fragment, then the host context, and the first one implementing Callback wins.
    */
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      if(this.mCallback == null) {
         Fragment parentFragment = this.getParentFragment();
         Fragment targetFragment = this.getTargetFragment();
         if(ButtonsDialogFragment.Callback.class.isInstance(targetFragment)) {
            this.mCallback = ButtonsDialogFragment.Callback.class.cast(targetFragment);
         } else if(ButtonsDialogFragment.Callback.class.isInstance(parentFragment)) {
            this.mCallback = ButtonsDialogFragment.Callback.class.cast(parentFragment);
         } else {
            if(ButtonsDialogFragment.Callback.class.isInstance(context)) {
               this.mCallback = ButtonsDialogFragment.Callback.class.cast(context);
            }

         }
      }
   }

   public AlertDialog.Builder onCreateBuilderDialog(Bundle savedInstanceState) {
      // Request code 2 selects the unsaved-changes layout. That dialog cannot be cancelled by back
      // or outside touch, so one of its three buttons must be used.
      if(this.getTargetRequestCode() == 2) {
         View dialogView = ((LayoutInflater)this.getContext().getSystemService("layout_inflater")).inflate(R.layout.dialog_unsaved_changes, (ViewGroup)this.getView(), false);
         AlertDialog.Builder builder = (new AlertDialog.Builder(this.getContext())).setView(dialogView).setCancelable(false).setTitle(this.getTitle());
         ((TextView)dialogView.findViewById(R.id.text_unsaved_changes_alert)).setText(this.getMessage());
         Button dontSaveButton = (Button)dialogView.findViewById(R.id.button_dont_save_changes);
         Button saveButton = (Button)dialogView.findViewById(R.id.button_save_changes);
         Button cancelButton = (Button)dialogView.findViewById(R.id.button_cancel_changes);
         dontSaveButton.setOnClickListener(this.mSimpleButtonClickListener);
         saveButton.setOnClickListener(this.mSimpleButtonClickListener);
         cancelButton.setOnClickListener(this.mSimpleButtonClickListener);
         return builder;
      } else {
         // The standard path adds a button only when its name is non-empty, so a dialog built with
         // fewer names simply has fewer buttons. All buttons share mButtonListener.
         AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
         builder.setTitle(this.getTitle());
         builder.setMessage(this.getMessage());
         CharSequence buttonName = this.getNegativeButtonName();
         if(!TextUtils.isEmpty(buttonName)) {
            builder.setNegativeButton(buttonName, this.mButtonListener);
         }

         CharSequence positiveName = this.getPositiveButtonName();
         if(!TextUtils.isEmpty(positiveName)) {
            builder.setPositiveButton(positiveName, this.mButtonListener);
         }

         buttonName = this.getNeutralButtonName();
         if(!TextUtils.isEmpty(buttonName)) {
            builder.setNeutralButton(buttonName, this.mButtonListener);
         }

         return builder;
      }
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Subclasses can override onCreateBuilderDialog to adjust the builder before the dialog is
      // created here.
      return this.onCreateBuilderDialog(savedInstanceState).create();
   }

   /**
    * Returns true once a result has been published. Without a result code it returns whatever the
    * callback returns, and it requires mCallback to be non-null, which both click listeners check
    * before calling.
    */
   public boolean onDialogButtonClick(int button) {
      String resultCode = this.getResultCode();
      if(!TextUtils.isEmpty(resultCode)) {
         Bundle result = new Bundle();
         // The button number is stored under the result code itself, next to the "what" string.
         // For example, result code "discard" and a positive click give {"discard": 0,
         // "key_object": getWhat()}, delivered to the listener registered for "discard" on the
         // parent fragment manager.
         result.putInt(resultCode, button);
         result.putString("key_object", this.getWhat());
         FragmentManager fragmentManager = this.getParentFragmentManager();
         fragmentManager.setFragmentResult(resultCode, result);
         return true;
      } else {
         return this.mCallback.onDialogButtonClick(this, button);
      }
   }

   /**
    * Each setter writes only when an arguments bundle already exists; otherwise the value is
    * dropped without any error.
    */
   public void setClassName(String className) {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         arguments.putString("key_object_class", className);
      }

   }

   public void setMessage(CharSequence message) {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         arguments.putCharSequence("key_message", message);
      }

   }

   public void setNegativeButtonName(CharSequence name) {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         arguments.putCharSequence("negative_button_name", name);
      }

   }

   public void setNeutralButtonName(CharSequence name) {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         arguments.putCharSequence("neutral_button_name", name);
      }

   }

   public void setPositiveButtonName(CharSequence name) {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         arguments.putCharSequence("positive_button_name", name);
      }

   }

   public void setResultCode(String resultCode) {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         arguments.putString("key_result_code", resultCode);
      }

   }

   public void setTitle(CharSequence title) {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         arguments.putCharSequence("key_title", title);
      }

   }

   public void setWhat(String what) {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         arguments.putString("key_object", what);
      }

   }

   /**
    * The constants match the numbers that both click listeners produce and that
    * onDialogButtonClick forwards.
    */
   public interface Callback {
      int BUTTON_POSITIVE = 0;
      int BUTTON_NEGATIVE = 1;
      int BUTTON_NEUTRAL = 2;

      boolean onDialogButtonClick(ButtonsDialogFragment fragment, int button);
   }
}
