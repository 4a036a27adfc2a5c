/*
 * Binds category rows from a cursor whose column 0 is the category id and whose column 1 is a name
 * key, shown as the localized string resource of that name or as the raw key. Rows whose id is in
 * selectedIds show a check mark, and their check image is collected in checkedViews. Each row gets
 * a ClickHandler carrying this adapter and the category id.
 */
package app.listener;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import app.imagegrid.ClickHandler;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;

/**
 * Adapter objects that can be used to populate category entries displayed in the UI.
 */
public final class CategoryAdapter extends CursorAdapter {

    public final Resources resources;
    public final LayoutInflater inflater;
    /**
     * Compared with an int id through contains, so it must hold Integer values; Long ids would
     * never match.
     */
    public final ArrayList selectedIds;
    public final ArrayList checkedViews;

    public CategoryAdapter(final Context context, final Cursor cursor, final ArrayList selectedIds) {
        super(context, cursor);
        this.inflater = LayoutInflater.from(context);
        this.selectedIds = selectedIds;
        this.checkedViews = new ArrayList();
        this.resources = context.getResources();
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return inflater.inflate(R.layout.layout_category, parent, false);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        try {
            // Fill out name
            String name;
            int id;

            // The name is written only when the cursor holds at least one row.
            if (cursor != null && cursor.getCount() > 0) {
                final String key = cursor.getString(1);
                // getIdentifier returns 0 when no string resource has that name, and the raw
                // cursor text is then shown instead.
                id = resources.getIdentifier(key, "string", context.getPackageName());
                name = id == 0 ? cursor.getString(1) : context.getString(id);
                final TextView categoryName = view.findViewById(R.id.name);
                categoryName.setText(name);
                int color = view.getContext().getColor(R.color.black);
                categoryName.setTextColor(color);
            }

            final View checkImage = view.findViewById(R.id.check_image);
            // With a null cursor the id falls back to 0.
            final int categoryId = (cursor != null ? cursor.getInt(0) : 0);
            if (selectedIds.contains(categoryId)) {
                checkedViews.add(checkImage);
                checkImage.setVisibility(View.VISIBLE);
            } else {
                checkImage.setVisibility(View.INVISIBLE);
            }

            view.setOnClickListener(new ClickHandler(this, categoryId, 4));
        } catch (final Resources.NotFoundException exception) {
            exception.printStackTrace();
        }
    }

}
