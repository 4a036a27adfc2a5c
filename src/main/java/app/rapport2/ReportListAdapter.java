/*
 * Adapts either a plain device list or the client report groups, depending on a mode fixed by the
 * constructor used. Mode 0 inflates light operation rows with the owner as its LayoutInflater and
 * reads visibleItems as the filtered DeviceEntry list. Mode 1 takes a ClientReportsFragment as
 * owner, reads items as ReportEntry rows, and uses visibleItems to hold a dd.MM.yyyy date format.
 * getFilter pairs mode 0 with ReportFilter mode 0 and any other mode with ReportFilter mode 2 on
 * the fragment.
 */
package app.rapport2;

import app.model2.DeviceEntry;
import app.rapport3.ClientReportsFragment;
import app.report.ReportEntry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.FormatFlagsConversionMismatchException;
import java.util.List;

	public final class ReportListAdapter extends BaseAdapter implements Filterable
	{

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent)
		{

			switch(mode){

				case 0:{

					OperationViewHolder holder;
					View view;
					// A recycled view is reused only if it carries an OperationViewHolder tag;
					// otherwise a new row is inflated and tagged.
					if(convertView != null)
					{
						holder = (OperationViewHolder) convertView.getTag();
					}
					else
					{
						holder = null;
					}
					if(holder != null)
					{
						view = convertView;
					}
					else
					{
						view = ((LayoutInflater) owner).inflate(R.layout.rapport_list_item_operation_light, parent, false);
						holder = new OperationViewHolder();
						holder.label = (TextView) view.findViewById(android.R.id.text1);
						view.setTag(holder);
					}
					final DeviceEntry entry = ((List<DeviceEntry>) visibleItems).get(position);
					holder.label.setText(entry.displayName());
					return view;
				}

				// Clients
				default:{

					// In this mode visibleItems holds the date format set by the fragment
					// constructor.
					SimpleDateFormat format = (SimpleDateFormat) visibleItems;
					ClientReportsFragment fragment = (ClientReportsFragment) owner;
					ArrayList<ReportEntry> entries = (ArrayList<ReportEntry>) items;

					// Wenn view null ist
					if(convertView == null ){
						// Ansicht eines Elements einbinden (inflate)
						LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            convertView = inflater.inflate(R.layout.rapport_report_list_complex_item, null);
		            }
					// The background is reset to white on every call, recycled rows included.
					convertView.setBackgroundColor(fragment.activity.getColor(R.color.white));

		            // Controllers definieren
		            TextView name	 = null;
		            TextView reports = null;
		            TextView dates	 = null;

		            // Controllers instanzieren
		            name 	= (TextView) convertView.findViewById(R.id.tv_title);
		            reports = (TextView) convertView.findViewById(R.id.tv_reports_count);
		            dates 	= (TextView) convertView.findViewById(R.id.textView2);

		            // Daten auf component setzen
		            if(name != null){
		            	name.setText(entries.get(position).contact.displayName());
		            }

				    // Setzt die Anzahl der Reports des Kontaktes
				    reports.setText(String.valueOf(entries.get(position).position));

				    // Setzt den zeitlichen Abschnitt, an welchem ein Bericht entstanden ist
		            try {
		            	// The date line is the resource string filled with the start and end dates
		            	// in dd.MM.yyyy form; if either date is null, the line is empty.
		            	final ReportEntry report = entries.get(position);
		            	dates.setText(report.startDate != null && report.endDate != null ?
								fragment.getResources().getString(R.string.rapport_client_list_item_date_string,
								format.format(report.startDate),
								format.format(report.endDate))
								: "");
		            }catch (FormatFlagsConversionMismatchException e) {
						e.printStackTrace();
		            }

				    View divider = convertView.findViewById(R.id.our_divider);
		            // The per-row divider is hidden in this layout.
		            divider.setVisibility(View.GONE);

		            return convertView;
				}
			}
		}

		@Override
		public Filter getFilter(){
			switch(mode){
				case 0:
					return new ReportFilter(0, this);
				default:
					// Any non-zero adapter mode maps to filter mode 2, which works on the owning
					// fragment rather than on this adapter.
					return new ReportFilter(2, (ClientReportsFragment)owner);
			}
		}

		@Override
		public int getCount()
		{
			// Mode 0 counts the filtered entries; the client mode counts every report group.
			switch(mode){
				case 0:
					return ((List<DeviceEntry>)visibleItems).size();
				default:
					return ((ArrayList<ReportEntry>) items).size();
			}
		}

		@Override
		public Object getItem(final int position)
		{
			switch(mode){
				case 0:
					return ((List<DeviceEntry>) visibleItems).get(position);
				default:
					return ((ArrayList<ReportEntry>) items).get(position);
			}
		}

		@Override
		public long getItemId(final int position)
		{
			// Mode 0 uses the position as the id; the client mode returns 0 for every row.
			switch(mode){
				case 0:
					return position;
				default:
					return 0;
			}
		}

		public ReportListAdapter(ClientReportsFragment fragment, ArrayList<ReportEntry> itemList){
			mode = 1;
			this.owner = fragment;
			this.items = itemList;
			// Stored in visibleItems, the field that mode 0 uses for filtered entries.
			visibleItems = new SimpleDateFormat("dd.MM.yyyy");
		}

		public ReportListAdapter(final FragmentActivity activity, final ArrayList items)
		{
			mode = 0;
			this.owner = LayoutInflater.from(activity);
			this.items = items;
			// Before any filtering, all items are visible.
			visibleItems = this.items;
		}

		public final int mode;
		public final Object owner;
		public final List items;

		public Object visibleItems;
	}
