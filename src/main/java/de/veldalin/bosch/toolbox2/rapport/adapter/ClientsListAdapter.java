/*
 * Backs a searchable client list. getFilter produces a Filter that narrows the full client list by
 * a case-insensitive substring match on the display name. publishResults swaps the shown list and
 * refreshes the list view. Counting, item lookup and row binding all read the currently shown
 * list, while filtering always starts from the full list, so each new query replaces the previous
 * one rather than narrowing it further.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.database.model.Client;

import java.util.ArrayList;
import java.util.List;

public class ClientsListAdapter extends BaseAdapter implements Filterable {

    private final LayoutInflater mLayoutInflater;
    private final List<Client> mBaseClientList;
    /**
     * Either the full list itself or a filtered copy, as replaced by publishResults.
     */
    private List<Client> mClientList;

    public ClientsListAdapter(Context context, List<Client> clients) {
        assert context != null;
        assert clients != null;

        mLayoutInflater = LayoutInflater.from(context);
        mBaseClientList = clients;
        mClientList = mBaseClientList;
    }

    @Override
    public int getCount() {
        return mClientList.size();
    }

    @Override
    public Object getItem(int position) {
        return mClientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the currently filtered list, not a stable client key.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // A null or empty query restores the full list.
                if (TextUtils.isEmpty(constraint)) {
                    results.count = mBaseClientList.size();
                    results.values = mBaseClientList;

                } else {

                    final List<Client> newClientsList = new ArrayList<Client>();
                    for (final Client client : mBaseClientList) {
                        // Both sides are lowercased with the default locale, so "mül" matches
                        // "Müller".
                        if (client.getDisplayName().toLowerCase().contains(
                                constraint.toString().toLowerCase())) {
                            newClientsList.add(client);
                        }
                    }

                    results.count = newClientsList.size();
                    results.values = newClientsList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                mClientList = (List<Client>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Rows are recycled through a ViewHolder kept in the view's tag, so each row inflates its
     * layout only once.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = convertView == null ? null : (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.rapport_list_item_operation_light, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        }
        Client client = (Client) getItem(position);
        viewHolder.textView.setText(client.getDisplayName());

        return convertView;
    }

    private static class ViewHolder {
        TextView textView;
    }
}
