/*
 * Lists people by full name in a simple row layout and tags each row with its Person so click
 * handlers can read it. The adapter keeps the same list it hands to ArrayAdapter, so setObjects
 * changes what the base class counts and returns without rebuilding the adapter.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ContactsAdapter extends ArrayAdapter<Person> {

    private List<Person> objects;

    public static ContactsAdapter instantiate(Context context, Set<Person> objects) {
        // Copies the Set into a list, so row order follows the Set's iteration order.
        return new ContactsAdapter(context, new ArrayList<>(objects));
    }

    private ContactsAdapter(Context context, List<Person> objects) {
        super(context, R.layout.layout_contact, objects);
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.layout_contact, parent,false);
        }

        TextView fullNameTV = (TextView) view.findViewById(R.id.name);
        fullNameTV.setText(objects.get(position).getFullName());
        view.setTag(objects.get(position));
        return view;
    }

    @Override
    public int getCount() {
        return objects == null ? 0 : super.getCount();
    }

    /**
     * Replaces the contents in place and returns the same list. It does not call
     * notifyDataSetChanged, so callers do that to redraw.
     */
    public List<Person> setObjects(Set<Person> objects) {
        this.objects.clear();
        this.objects.addAll(objects);

        return this.objects;
    }
}
