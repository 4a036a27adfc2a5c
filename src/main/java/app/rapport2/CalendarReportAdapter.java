/*
 * Shows calendar report rows. Each item is a report id that is looked up in a new ReportStore when
 * its row is drawn, and the row shows the session's times, its summary, and its device name with
 * room. The first row drawn for a non-empty list also gets an OnLayoutOnceListener with this
 * adapter, and needsLayout makes sure that happens only once.
 */
package app.rapport2;

import app.controller.HeightListener;
import app.controller.ReportController;
import database.ReportStore;
import app.listener.OnLayoutOnceListener;
import app.model2.Session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.Arrays;

	public final class CalendarReportAdapter extends ArrayAdapter<Object> {

		public final HeightListener report;
		public final Context context;
		public boolean needsLayout = false;
		public final Object owner;

		@SuppressWarnings("unchecked")
		public CalendarReportAdapter(final ReportController owner, final HeightListener report, final Context context, final Object[] items) {
			// Arrays.asList is fixed-size, so it is copied into an ArrayList that ArrayAdapter can
			// add to and remove from.
			super(context, R.layout.layout_report_item, new ArrayList(Arrays.asList(items)));
			this.report = report;
			this.context = context;
			this.owner = owner;
			if (items != null && items.length > 0)
				this.needsLayout = true;
		}

		@Override
		public final View getView(final int position, final View convertView, final ViewGroup parent) {
			View rowView = convertView;
			if (rowView == null) {
				final LayoutInflater inflater = LayoutInflater.from(getContext());
				rowView = inflater.inflate(R.layout.rapport_calendar_report_item, parent, false);
			}
			// Each item must be a Long report id; any other type fails this cast.
			final long n = (Long) getItem(position);
			final ReportStore store = new ReportStore(context);
			final Session session = store.getReport(n);
			final TextView tvTime = (TextView) rowView.findViewById(R.id.tv_time);
			final TextView tvTitle = (TextView) rowView.findViewById(R.id.tv_title);
			final TextView tvClient = (TextView) rowView.findViewById(R.id.tv_client);
			// If no report is found, the texts are cleared so a recycled row shows nothing stale.
			if (session != null) {
				tvTime.setText(session.describeTimes());
				tvTitle.setText(session.summary);
				tvClient.setText(session.device.name +" "+ session.device.room);
			} else {
				tvTime.setText("");
				tvTitle.setText("");
				tvClient.setText("");
			}
			// The flag is cleared before the listener is registered, so later getView calls add no
			// further listeners.
			if (this.needsLayout) {
				this.needsLayout = false;
				rowView.getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutOnceListener(rowView, 2, this));
			}
			return rowView;
		}
	}
