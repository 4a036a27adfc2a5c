/*
 * Binds category rows from a Cursor, showing a localized name from column 1 and a check mark for
 * ids from column 0 that appear in a caller-supplied list. Selection is single-choice. A click
 * hides every check mark recorded in lastChecked, shows the clicked row's mark and replaces the
 * shared list's contents with that row's id, so the caller reads the choice from its own list.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    /**
     * Same list object the caller passed in; clicks rewrite it in place.
     */
    private ArrayList<Integer> checked;
    /**
     * Check-mark views currently shown, kept so a click can hide them without a redraw. A view
     * bound more than once may appear here repeatedly, which only hides it again.
     */
    private List<View> lastChecked;
    private Resources resources;

    public CategoryAdapter(Context context, Cursor c, ArrayList<Integer> checked) {
        super(context, c, 0);
        inflater = LayoutInflater.from(context);
        this.checked = checked;
        lastChecked = new ArrayList<>();
        resources = context.getResources();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            // The name is bound only when the cursor has at least one row. Column 1 is used as a
            // string resource name and falls back to the raw text when no such resource exists,
            // since getIdentifier then returns 0.
            if (cursor != null && cursor.getCount() > 0) {
                int id = resources.getIdentifier(cursor.getString(1), "string", context.getPackageName());
                ((TextView) view.findViewById(R.id.name))
                        .setText(id == 0 ? cursor.getString(1) : context.getString(id));
                ((TextView) view.findViewById(R.id.name)).setTextColor(ContextCompat.getColor(mContext, R.color.black));
            }
            final View checkImage = view.findViewById(R.id.check_image);
            // With a null cursor the id falls back to 0.
            final int checkedId = cursor != null ? cursor.getInt(0) : 0;

            if (checked.contains(checkedId)) {
                // Recorded so a later click on another row can hide this mark.
                lastChecked.add(checkImage);
                checkImage.setVisibility(View.VISIBLE);
            } else {
                checkImage.setVisibility(View.INVISIBLE);
            }

            // checkedId is captured on each bind, so a recycled view's listener always refers to
            // the row it last showed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (View imageView : lastChecked) {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                    lastChecked.clear();
                    lastChecked.add(v.findViewById(R.id.check_image));
                    v.findViewById(R.id.check_image).setVisibility(View.VISIBLE);
                    // Clearing first keeps at most one id in the list.
                    checked.clear();
                    checked.add(checkedId);
                }
            });
        } catch (Resources.NotFoundException e) {
            // Logs a missing resource and leaves the row partly bound instead of failing the whole
            // list.
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_category, parent, false);
    }
}
