/*
 * Tablet variant of the entry list fragment, hosted only by ConstructionDocumentsTablet. That
 * activity provides the alphabetical and chronological adapters and handles item clicks and long
 * clicks. getInstance stores the sort order as a boolean argument, read when the view is created.
 * refreshList asks the host for the matching adapter again.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;

/**
 * <p>
 * This fragment showing baudoku list ordered by some defined requirement.
 *
 */
public class BaudokuListFragmentTablet extends Fragment {

    /**
     * data extras
     */
    private static final String EXTRA_IS_ALPHABETICAL = "EXTRA_IS_ALPHABETICAL";

    /**
     * Null until onViewCreated runs; refreshList does nothing until then.
     */
    private ListView mListView;
    private ConstructionDocumentsTablet mConstructionDocuments;
    /**
     * True selects the host's alphabetical adapter, false its chronological one.
     */
    private boolean mIsAlphabetical;

    /**
     * similar to newInstance method
     *
     * @param isAlphabeticalSorting true if alphabetical order must be set
     * @return particular instance of fragment
     */
    public static BaudokuListFragmentTablet getInstance(boolean isAlphabeticalSorting) {
        BaudokuListFragmentTablet fb = new BaudokuListFragmentTablet();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_ALPHABETICAL, isAlphabeticalSorting);
        fb.setArguments(args);
        return fb;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Any other host throws at attach time, so the listeners and adapter calls below can rely
        // on the cast.
        if (!(activity instanceof ConstructionDocumentsTablet)) {
            throw new ClassCastException("Activity should be 'ConstructionDocumentsTablet' instance");
        }
        mConstructionDocuments = (ConstructionDocumentsTablet) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.construction_documents_fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arg = getArguments();
        // No arguments, or no stored flag, means alphabetical order.
        mIsAlphabetical = arg == null || arg.getBoolean(EXTRA_IS_ALPHABETICAL, true);

        mListView = (ListView) view.findViewById(R.id.projects_list);
        // The tablet activity handles both single clicks and long clicks on rows.
        mListView.setOnItemClickListener(mConstructionDocuments);
        mListView.setOnItemLongClickListener(mConstructionDocuments);
        // The first fill uses force false; the host defines what force changes.
        refreshList(false);

    }

    /**
     * Safe to call before the view exists, since it then does nothing; force is passed through to
     * the host's adapter getter.
     */
    public void refreshList(boolean force) {
        if (mListView != null) {
            mListView.setAdapter(mIsAlphabetical ? mConstructionDocuments.getAlphabeticalAdapter(force) :
                    mConstructionDocuments.getChronologicalAdapter(force));
        }
    }
}
