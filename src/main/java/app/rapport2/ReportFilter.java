/*
 * Filters one of three targets by a case-insensitive substring match, chosen by mode. Mode 0
 * filters a ReportListAdapter's device entries by display name, and mode 1 filters a
 * ReportListAdapter2's sessions by summary or device name. Any other mode filters a
 * ClientReportsFragment's report groups by their string form. performFiltering builds the result
 * list, and publishResults hands it to the target and refreshes the view.
 */
package app.rapport2;

import app.model2.DeviceEntry;
import app.model2.Session;
import app.rapport3.ClientReportsFragment;
import app.rapport3.IndexVisibilityRunnable;
import app.report.ReportEntry;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Filter;

import de.veldalin.bosch.toolbox2.rapport.view.clients.SectionListView;

import java.util.ArrayList;
import java.util.List;

	public final class ReportFilter extends Filter{

		private final int mode;
		public final Object target;

		public ReportFilter(int mode, Object target){
			this.mode = mode;
			this.target = target;
		}

		@Override
		public FilterResults performFiltering(CharSequence charSequence){
			switch(mode){
				case 0:{
					ReportListAdapter adapter = (ReportListAdapter) target;
					FilterResults results = new FilterResults();
					// An empty query returns the adapter's own items list, so visibleItems then
					// points at that same list.
					if(TextUtils.isEmpty(charSequence)){
						results.count = adapter.items.size();
						results.values = adapter.items;
					}else{
						List<DeviceEntry> filtered = new ArrayList<>();
						// Each display name is lowercased and matched against the lowercased
						// query, so "Kitchen Lamp" matches "lamp".
						for(DeviceEntry item : (List<DeviceEntry>) adapter.items){
							if(item.displayName().toLowerCase().contains(charSequence.toString().toLowerCase())){
								filtered.add(item);
							}
						}
						results.count = filtered.size();
						results.values = filtered;
					}
					return results;
				}
				case 1:{
					ReportListAdapter2 adapter = (ReportListAdapter2) target;
					ArrayList<Session> filteredReports = adapter.sourceItems;
					String searchTerm = charSequence.toString();
					ArrayList<Session> resultItems;
					if(searchTerm.isEmpty()){
						// filteredItems is only written in publishResults; count is left at 0.
						resultItems = filteredReports;
					}else{
						ArrayList<Session> filteredList = new ArrayList<>();
						for(Session session : filteredReports){
							// The summary and device name matches both ignore case.
							if(session.summary.toLowerCase().contains(searchTerm.toLowerCase()) ||
										session.device.displayName().toLowerCase().contains(searchTerm.toLowerCase())){
								filteredList.add(session);
							}
						}
						resultItems = filteredList;
					}
					FilterResults filterResults = new FilterResults();
					filterResults.values = resultItems;
					return filterResults;
				}
				default:{
					final ClientReportsFragment outer = (ClientReportsFragment) target;
					// The query is read from the fragment's search field, not from the constraint
					// passed in.
					final CharSequence filterString = outer.searchQuery.getText().toString();

				    final FilterResults results = new FilterResults();
				    if(filterString.toString().length() > 0){
					    // performFiltering runs off the main thread, so the
					    // IndexVisibilityRunnable is posted to the UI thread, with 0 for a
					    // non-empty query and 1 for an empty one.
					    outer.getActivity().runOnUiThread(new IndexVisibilityRunnable(this, 0));
					    final ArrayList<ReportEntry> list = new ArrayList<ReportEntry>();
					    // The list is scanned while holding this filter's monitor.
					    synchronized(this){
						    final ArrayList<ReportEntry> originalList = outer.reportGroups;
						    for(int i = 0; i < originalList.size(); i++){
						    	ReportEntry reportEntry = originalList.get(i);
							    if(reportEntry.toString().toLowerCase().contains(filterString.toString().toLowerCase())){
							        list.add(reportEntry);
							    }
						    }
					    }
					    results.count = list.size();
					    results.values = list;
				    }
				    else{
					    outer.getActivity().runOnUiThread(new IndexVisibilityRunnable(this, 1));
					    synchronized(this){
					    	final ArrayList<ReportEntry> reportGroups = outer.reportGroups;
						    results.count = reportGroups.size();
						    results.values = reportGroups;
					    }
				    }
				    return results;
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void publishResults(CharSequence charSequence, FilterResults filterResults){
			switch(mode){
				case 0:{
					ReportListAdapter adapter = (ReportListAdapter) target;
					// Mode 0 keeps the full items list and only swaps visibleItems, which getCount
					// and getView read.
					adapter.visibleItems = (List<DeviceEntry>) filterResults.values;
					adapter.notifyDataSetChanged();
					break;
				}
				case 1:{
					ReportListAdapter2 adapter = (ReportListAdapter2) target;
					adapter.filteredItems = (ArrayList<Session>)filterResults.values;
					adapter.notifyDataSetChanged();
					break;
				}
				default:{
					try{
						// A new ReportListAdapter is built over the matches and wrapped in a
						// ListRowAdapter, which becomes the list view's adapter when the view
						// exists. Any exception here is only printed.
						final ClientReportsFragment outer = (ClientReportsFragment) target;
						final ArrayList<ReportEntry> values = (ArrayList<ReportEntry>) filterResults.values;
						outer.groupAdapter = new ReportListAdapter(outer, values);

						final LayoutInflater inflater = outer.getActivity().getLayoutInflater();
						final ReportListAdapter adapter = outer.groupAdapter;
						outer.getContext();
						outer.listAdapter = new ListRowAdapter(inflater, adapter);
						final SectionListView view = outer.listView;
						if(view != null && outer.listAdapter != null){
							view.setAdapter(outer.listAdapter);
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}
