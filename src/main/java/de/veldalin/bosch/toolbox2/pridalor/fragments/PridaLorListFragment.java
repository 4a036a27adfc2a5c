/*
 * Lists the applications from PridalorDataReceiver in a ListView and shows one entry, picked at
 * random, in a highlight area at the top. Tapping a row or the highlight passes the entry's index
 * to the host activity through PridaLorSelectItemCallback, which onAttach requires the host to
 * implement. Row labels come from categoryList, built from the app names in list order, so a
 * position indexes both that array and the applications list. In tablet mode the tapped row gets a
 * tinted background and the highlight area is a quarter of the display height instead of a third.
 */
package de.veldalin.bosch.toolbox2.pridalor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.pridalor.data.PridalorDataReceiver;

import java.util.ArrayList;
import java.util.Random;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PridaLorListFragment.PridaLorSelectItemCallback} interface
 * to handle interaction events.
 * Use the {@link PridaLorListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PridaLorListFragment extends Fragment {

    /**
     * Bundle key written by newInstance and read in onCreate.
     */
    private static final String ARG_PARAM_MODE = "PARAM_MODE";
    private boolean tabletMode;
    /**
     * Set in onAttach and cleared in onDetach; the row click handler checks it for null before
     * use.
     */
    private PridaLorSelectItemCallback mListener;

    private PridalorDataReceiver dataReceiver;
    /**
     * List returned by the receiver in onViewCreated; row positions and highlightApplication index
     * into it.
     */
    private ArrayList<PridalorDataReceiver.PridalorData> applications;
    /**
     * Parallel to applications; an entry equal to "Header" is drawn as a separator row and ignores
     * clicks.
     */
    private String categoryList[];
    /**
     * Row tinted in tablet mode; -1 means no row has been tapped yet.
     */
    private int currentPosition = -1;
    /**
     * Random index shown in the highlight area; stays -1 when the list is empty.
     */
    private int highlightApplication = -1;

    private ListView pridaLorList;
    private LinearLayout highlightHolder;

    public PridaLorListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tabletMode True if operating in tabletMode
     * @return A new instance of fragment PridaLorListFragment.
     */
    public static PridaLorListFragment newInstance(boolean tabletMode) {
        PridaLorListFragment fragment = new PridaLorListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM_MODE, tabletMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabletMode = getArguments().getBoolean(ARG_PARAM_MODE);
        }
        // onViewCreated fetches the receiver again if this is still null.
        dataReceiver = PridalorDataReceiver.getReceiver();
    }

    /**
     * Stored as the tag of non-header row views so a recycled view can be told apart from a header
     * view, which carries no tag.
     */
    static class ViewHolder {
        TextView mainInfo;
        TextView subInfo;
        TextView new_label;
        ImageView logo;
        ImageView img;
    }

    /*
    * Generates a random number in the interval [min max], or -1 if the interval is empty
    * */
    private static int randInt(int min, int max) {

        Random rand = new Random();

        // For min 0 and max 4 the range is 5 and the result lies in 0..4; an empty list calls
        // randInt(0, -1), giving range 0 and the result -1.
        int range = max - min + 1;
        int result = -1;
        if (range > 0)
            result = rand.nextInt(range) + min;

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.pridalor_listfragment, container, false);
    }

    /**
     * The host activity must implement PridaLorSelectItemCallback, otherwise attaching throws.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is checked here because both click handlers below report positions through
        // mListener.
        if (activity instanceof PridaLorSelectItemCallback) {
            Log.e("ListFragment", "mListener is attached");
            mListener = (PridaLorSelectItemCallback) activity;
            Log.e("ListFragment", "mListener is attached??");
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (dataReceiver == null)
            dataReceiver = PridalorDataReceiver.getReceiver();
        applications = dataReceiver.getApplicationsList();

        // Initialize the categoryList string array
        categoryList = new String[applications.size()];
        for (int i=0; i<applications.size(); i++)
            categoryList[i] = applications.get(i).getAppName();

        // Initialize the highlighted app
        int r_number = randInt(0, applications.size()-1);
        if (r_number >= 0) {
            highlightApplication = r_number;

            TextView tv_highlight_app = (TextView) view.findViewById(R.id.tv_highlight_app);
            tv_highlight_app.setText(applications.get(r_number).getAppName());

            TextView tv_subheadline = (TextView) view.findViewById(R.id.tv_subheadline);
            tv_subheadline.setText(applications.get(r_number).getSubinfo());

            ImageView highlightImg = (ImageView) view.findViewById(R.id.highlightImg);
            applications.get(r_number).getHeaderBitmap(getActivity(), highlightImg);

            RelativeLayout layoutHighlight = (RelativeLayout) view.findViewById(R.id.highlightLayout);
            layoutHighlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the index picked at view creation, the same index space the detail
                    // fragment takes.
                    mListener.PridaLorSelectItemCallback(highlightApplication);
                }
            });
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.pridalor_layout_listview, categoryList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Header rows are always inflated fresh with a fixed separator text; any other row
                // reuses convertView only when it carries a ViewHolder tag, so a recycled header
                // view is replaced.
                if (categoryList[position].compareTo("Header") == 0)
                {
                    convertView = inflater.inflate(R.layout.pridalor_list_item_header, parent, false);
                    TextView textView = (TextView) convertView.findViewById(R.id.textSeparator);
                    textView.setText("Category 1");

                }
                else {
                    ViewHolder holder;
                    if (convertView == null || convertView.getTag() == null) {
                        holder = new ViewHolder();
                        convertView = inflater.inflate(R.layout.pridalor_layout_listview, parent, false);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // The holder's fields are looked up again on every call, so the tag mainly
                    // marks the view as a reusable row.
                    holder.mainInfo = (TextView) convertView.findViewById(R.id.main_text);
                    holder.mainInfo.setWidth(parent.getWidth());
                    holder.mainInfo.setTextSize(18F);
                    holder.mainInfo.setText(categoryList[position]);

                    holder.subInfo = (TextView) convertView.findViewById(R.id.sub_text);
                    holder.subInfo.setWidth(parent.getWidth());
                    holder.subInfo.setTextSize(14F);
                    // Sub text, icon and new flag come from applications at the same position as
                    // the label, relying on categoryList staying parallel to it.
                    holder.subInfo.setText(applications.get(position).getSubinfo());

                    holder.logo = (ImageView) convertView.findViewById(R.id.logo);
                    applications.get(position).getIconBitmap(getContext(), holder.logo);

                    holder.new_label = (TextView) convertView.findViewById(R.id.new_text);
                    if (applications.get(position).getNewFlag())
                    {
                        holder.new_label.setTextSize(14F);
                        holder.new_label.setVisibility(View.VISIBLE);
                    } else
                        holder.new_label.setVisibility(View.GONE);

                    holder.img = (ImageView) convertView.findViewById(R.id.arrow);
                    holder.img.setImageResource(R.drawable.vector_ic_arrow_right_light_blue);

                    // Highlight the selected row in tablet mode
                    if (tabletMode) {
                        // Backgrounds are only set in tablet mode, where notifyDataSetChanged
                        // after a tap redraws rows so the old selection turns white again.
                        if (position == currentPosition)
                            convertView.setBackgroundColor(0xFFE7F5FC);
                        else
                            convertView.setBackgroundColor(Color.WHITE);
                    }
                }
                return convertView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }
        };

        pridaLorList = (ListView)view.findViewById(R.id.pridaLorList);
        adapter.setDropDownViewResource(R.layout.pridalor_layout_listview);
        pridaLorList.setAdapter(adapter);

        pridaLorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mListener != null) {
                    // Header rows are skipped before the host is told; in tablet mode the tapped
                    // position is stored and the list redrawn to move the tint.
                    if (categoryList[position].compareTo("Header") == 0)
                        return;
                    mListener.PridaLorSelectItemCallback(position);
                    if (tabletMode) {
                        currentPosition = position;
                        adapter.notifyDataSetChanged();
                    }
                }
                else {
                    Log.e("CALLBACK", "Mlistener is null??");
                }
            }
        });

        // Find and set the size of the highlight holder according to resolution
        highlightHolder = (LinearLayout)view.findViewById(R.id.highlightHolder);
        // The highlight area is a quarter of the display height in tablet mode and a third
        // otherwise; for a 1920 px tall display that is 480 px or 640 px.
        if (tabletMode) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            highlightHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size.y / 4, 0));
        }
        else {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            highlightHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size.y / 3, 0));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the row click handler stops reporting to a detached host.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface PridaLorSelectItemCallback {
        /**
         * position is an index into PridalorDataReceiver's application list, the same index the
         * detail fragment takes.
         */
        void PridaLorSelectItemCallback(int position);
    }
}
