/*
 * Feeds a ListView of reports in which row 0 is a fixed "new report" entry and each later row
 * shows one Report's title, date and client display name. Adapter positions are shifted by one
 * against the backing list, so getCount, getItem and getView all allow for the extra leading row.
 * The list can be swapped with setItems and read back with getItems.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;

import java.util.List;

public class RapportListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<Report> mList;
    private int selectedPosition = -1;

    public RapportListAdapter(List<Report> list, Context context) {
        assert list != null;
        assert context != null;

        this.mList = list;
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size() + 1; // + empty item for new task
    }

    @Override
    public Object getItem(int i) {
        // Position p maps to list index p - 1, so position 3 reads mList.get(2). Callers must
        // handle the null returned for the leading row.
        return i == 0 ? null  : mList.get(i - 1); // skip new task item
    }

    public List<Report> getItems() {
        return mList;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only the reference is replaced. The list won't redraw until notifyDataSetChanged is called
     * on this adapter.
     */
    public void setItems(List<Report> items) {
        mList = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            // The leading row is inflated anew on each call and never reuses convertView, so it
            // carries no ViewHolder tag.
            view = mLayoutInflater.inflate(R.layout.rapport_list_item_hide, parent,
                    false);
            TextView tvText = (TextView) view.findViewById(R.id.textView);
            tvText.setText(R.string.new_report_button);
        } else {
            ViewHolder holder = (convertView == null) ? null : (ViewHolder) convertView.getTag();

            // A recycled view may be the leading row's view, which has no ViewHolder tag. In that
            // case a report layout is inflated instead of reusing it, and the phone or tablet
            // layout is chosen only at this point.
            if (convertView == null || holder == null) {
            	
            	int layout;
            	if (ToolboxApplication.getInstance().isTablet()) {
            		layout = R.layout.rapport_list_item_with_selector;
            	} else {
            		layout = R.layout.rapport_list_item;
            	}
             
                convertView = mLayoutInflater.inflate(layout, parent,
                        false);

                holder = new ViewHolder();

                holder.title = (TextView) convertView.findViewById(R.id.rapport_tv_report_title);
                holder.date = (TextView) convertView.findViewById(R.id.rapport_tv_report_date);
                holder.client = (TextView) convertView.findViewById(R.id.rapport_tv_report_client);

                convertView.setTag(holder);
            }

            Report report = (Report) getItem(position);
            holder.title.setText(report.getTaskTitle());
            holder.date.setText(report.getDateDisplayString());
            holder.client.setText(report.getClient().getDisplayName());

            view = convertView;
        }

        return view;
    }
    
    public void setSelectedPosition(int position){
    	this.selectedPosition = position;
    }

    private class ViewHolder {
        public TextView title;
        public TextView date;
        public TextView client;
    }
}
