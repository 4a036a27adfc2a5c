/*
 * Shows the apps passed in the fragment arguments under "APPS_LIST" as a vertical RecyclerView
 * list.
 */
package applist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.R;

import pridalor.list.AppListAdapter;

/**
 * Shows the apps handed over in "APPS_LIST".
 */
public class AppListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be the RecyclerView, or the cast fails.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_app_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // requireArguments throws IllegalStateException when no arguments were set.
        list.setAdapter(new AppListAdapter(requireContext(), requireArguments().getParcelableArrayList("APPS_LIST")));
        return list;
    }
}
