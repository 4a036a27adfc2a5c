/*
 * Holds a row's label view, stored as the view tag for reuse.
 */
package app.rapport2;

import android.widget.TextView;

	public final class OperationViewHolder{

		public TextView label;

		public OperationViewHolder(){
			//No-op
		}
	}
