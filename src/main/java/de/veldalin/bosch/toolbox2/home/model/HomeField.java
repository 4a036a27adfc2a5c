/*
 * Models one home-screen tile: its title and icon resources, key, target, layout type, grid slot
 * and edit flags, plus the view inflated for it. The full constructors record these values and
 * then call inflateCell, which picks a layout, styles the title, sets the icon and attaches a
 * HomeTileClickListener; the lighter constructors skip inflation and leave cellView null.
 * rebindClickListener reuses the context and callback that inflateCell stored, so inflateCell must
 * run first. A parcel carries only six ints, key, target, activityClass and three flags, so the
 * view, the listener wiring and several other fields must be rebuilt after unparceling.
 */
package de.veldalin.bosch.toolbox2.home.model;

import creators.HomeFieldCreator;

import app.util.DispatchRunnable;

import app.common.TypefaceCache;

import de.veldalin.bosch.toolbox2.home.util.TileHandler;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.home.banner.HomeTileClickListener;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschNavigationActivity;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;

import util.Strings;

public class HomeField implements Parcelable {

    public static final Parcelable.Creator<HomeField> CREATOR = new HomeFieldCreator(29);
    /**
     * The only final instance field, so each constructor assigns it exactly once.
     */
    public final int titleResId;
    public int tileSize;
    public String key;
    public boolean editable;
    public int iconResId;
    public String target;
    public int layoutType;
    public Class activityClass;
    public int position;
    public int column;
    public View cellView;
    public int sortOrder;
    public BoschNavigationActivity activity;
    public boolean blank;
    public boolean pending;
    public boolean selected;
    public Context context;
    public Object tag;
    public TileHandler callback;
    public RelativeLayout deleteOverlay;
    public int kind;
    public String extraValue;
    /**
     * Name shown instead of the title in Korea; -1 when there is none.
     */
    public int contentDescriptionResId = -1;

    /**
     * Builds a fixed, non-editable field with no view, key or target; position, column and
     * sortOrder start at -1.
     */
    public HomeField(int resId, int fieldKind) {
        this.position = -1;
        this.column = -1;
        this.sortOrder = -1;
        this.blank = false;
        this.pending = false;
        this.selected = false;
        this.titleResId = resId;
        this.editable = false;
        this.kind = fieldKind;
    }

    /**
     * Builds an editable entry without an activity or a view; column stays -1 and layoutType keeps
     * the Java default 0.
     */
    public HomeField(int sortOrder, int titleRes, String key, int position) {
        this.column = -1;
        this.editable = true;
        this.blank = false;
        this.pending = false;
        this.selected = false;
        this.sortOrder = sortOrder;
        this.titleResId = titleRes;
        this.position = position;
        this.key = key;
    }

    /**
     * Builds a complete tile and its view: activity supplies resources and inflation, while the
     * separate tileHandler gets the clicks. position, column and sortOrder are still -1 when this
     * constructor returns.
     */
    public HomeField(BoschNavigationActivity activity, int titleRes, int iconRes, int layoutType, Class activityClass, String key, BoschNavigationActivity tileHandler, int tileSize, String target) {
        this.position = -1;
        this.column = -1;
        this.sortOrder = -1;
        this.editable = true;
        this.blank = false;
        this.pending = false;
        this.selected = false;
        this.tileSize = tileSize;
        this.titleResId = titleRes;
        this.iconResId = iconRes;
        this.layoutType = layoutType;
        this.activityClass = activityClass;
        this.key = key;
        this.target = target;
        this.activity = activity;
        // target must be non-null; only the exact lowercase "blank" marks the tile blank.
        if (target.equals("blank")) {
            this.blank = true;
        }
        // Inflates here, so the delegating constructors set position and sortOrder only after
        // cellView exists. tileHandler receives the clicks.
        inflateCell(activity, tileHandler);
    }

    /**
     * Always uses layoutType 1; the value passed as id is stored as tileSize, and the position
     * argument is a grid slot, not a layout type.
     */
    public HomeField(BoschNavigationActivity activity, int titleRes, int iconRes, int position, Class activityClass, String key, BoschNavigationActivity tileHandler, int id, String target, int sortOrder) {
        this(activity, titleRes, iconRes, 1, activityClass, key, tileHandler, id, target);
        this.position = position;
        this.sortOrder = sortOrder;
    }

    /**
     * Same as the full constructor but with an explicit layoutType; it is the only constructor
     * that takes extraValue as an argument.
     */
    public HomeField(BoschNavigationActivity activity, int titleRes, int iconRes, int position, int layoutType, Class activityClass, String key, BoschNavigationActivity tileHandler, int id, String target,
                     int sortOrder, String extra) {
        this(activity, titleRes, iconRes, layoutType, activityClass, key, tileHandler, id, target);
        this.position = position;
        this.sortOrder = sortOrder;
        this.extraValue = extra;
    }

    /**
     * Shallow copy: view, overlay, callback, context and tag are shared references, so both
     * objects drive the same cellView. kind is copied, but contentDescriptionResId keeps its
     * default -1.
     */
    public HomeField(HomeField field) {
        this.position = -1;
        this.column = -1;
        this.sortOrder = -1;
        this.editable = true;
        this.blank = false;
        this.pending = false;
        this.selected = false;
        this.cellView = field.cellView;
        this.target = field.target;
        this.tileSize = field.tileSize;
        this.iconResId = field.iconResId;
        this.sortOrder = field.sortOrder;
        this.activityClass = field.activityClass;
        this.position = field.position;
        this.column = field.column;
        this.titleResId = field.titleResId;
        this.layoutType = field.layoutType;
        this.pending = field.pending;
        this.extraValue = field.extraValue;
        this.activity = field.activity;
        this.blank = field.blank;
        this.selected = field.selected;
        this.callback = field.callback;
        this.context = field.context;
        this.key = field.key;
        this.deleteOverlay = field.deleteOverlay;
        this.tag = field.tag;
        this.editable = field.editable;
        this.kind = field.kind;
    }

    /**
     * Reads in the exact order writeToParcel writes: six ints, key, target, activityClass, then
     * three flags. Fields absent from the parcel keep their defaults, e.g. editable true,
     * sortOrder -1, and cellView and callback null.
     */
    public HomeField(Parcel in) {
        this.position = -1;
        this.column = -1;
        this.sortOrder = -1;
        this.editable = true;
        this.blank = false;
        this.pending = false;
        this.selected = false;
        int[] data = new int[6];
        boolean[] flags = new boolean[3];
        in.readIntArray(data);
        this.titleResId = data[0];
        this.iconResId = data[1];
        this.tileSize = data[2];
        // data[3] holds the ordinal written by writeToParcel and must be a valid index into the
        // array from Strings.values(9).
        this.layoutType = Strings.values(9)[data[3]];
        this.position = data[4];
        this.column = data[5];
        this.key = in.readString();
        this.target = in.readString();
        this.activityClass = (Class) in.readSerializable();
        in.readBooleanArray(flags);
        this.blank = flags[0];
        this.pending = flags[1];
        this.selected = flags[2];
    }

    /**
     * Inflates the cell for this tile's layout and wires its views, storing activity and callback
     * for rebindClickListener. Calling it again replaces cellView and deleteOverlay with fresh
     * views.
     */
    public final void inflateCell(FragmentActivity activity, TileHandler callback) {
        TextView title;
        TextView label;
        ImageView icon;
        int type = this.layoutType;
        // Cases 0 to 8 pick the layout by ordinal; any other ordinal leaves cellView as it was, so
        // a tile that has never been inflated needs an ordinal in that range before the lookups
        // below.
        switch (Strings.ordinal(type)) {
            case 0:
                this.cellView = LayoutInflater.from(activity).inflate(R.layout.home_field_cell, null);
                break;
            case 1:
                this.cellView = LayoutInflater.from(activity).inflate(R.layout.home_field_cell_fill, null);
                break;
            case 2:
                this.cellView = LayoutInflater.from(activity).inflate(R.layout.home_field_cell_fill_no_title, null);
                break;
            case 3:
                this.cellView = LayoutInflater.from(activity).inflate(R.layout.home_field_cell_new, null);
                break;
            case 4:
                this.cellView = LayoutInflater.from(activity).inflate(R.layout.home_field_cell_fill_new, null);
                break;
            case 5:
                this.cellView = LayoutInflater.from(activity).inflate(R.layout.home_field_cell_comingsoon, null);
                break;
            case 6:
                this.cellView = LayoutInflater.from(activity).inflate(R.layout.home_field_cell_centered_no_title, null);
                break;
            case 7:
                this.cellView = LayoutInflater.from(activity).inflate(R.layout.home_field_cell_banner, null);
                break;
            case 8:
                this.cellView = LayoutInflater.from(activity).inflate(R.layout.home_field_cell_phase_out, null);
                break;
        }
        // title and label may be missing from a layout and are null-checked; deleteOverlay may
        // stay null, which hideOverlay tolerates.
        title = (TextView) this.cellView.findViewById(R.id.home_field_title);
        label = (TextView) this.cellView.findViewById(R.id.textview_label_new);
        this.deleteOverlay = (RelativeLayout) this.cellView.findViewById(R.id.relative_layout_select_to_delete_tile);
        if (title != null) {
            // HomeTileManager.country must be non-null here. For country "VN" the title gets the
            // platform bold face; otherwise it gets a cached font, or the cached bold face when
            // the raw layoutType is 8.
            if (HomeTileManager.country.equals("VN")) {
                title.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                title.setTypeface(type == 8 ? TypefaceCache.getBoldTypeface(activity) : TypefaceCache.loadTypeface(activity, Integer.valueOf(R.font.boschsans_black)));
            }
            title.setText((String) activity.getText(this.titleResId));
            // Tests the raw layoutType, not the ordinal used by the switch; for 8 the title is set
            // to GONE, so it takes no space.
            title.setVisibility(type == 8 ? View.GONE : View.VISIBLE);
        }
        // icon is used without a null check, so every layout must contain home_field_icon.
        icon = (ImageView) this.cellView.findViewById(R.id.home_field_icon);
        if (label != null) {
            label.setTypeface(TypefaceCache.getBoldTypeface(activity));
        }

        // An OutOfMemoryError while decoding the icon is logged and swallowed; the tile then has
        // no image and, for type 8, no content description either.
        try {
            icon.setImageResource(this.iconResId);
            if (type == 8) {
                icon.setContentDescription(activity.getString(R.string.title_news));
            }
        } catch (OutOfMemoryError e) {
            Timber.e("Error when initializing home screen field due to %s", e.getCause());
        }
        this.context = activity;
        this.callback = callback;
        // key and activityClass are passed by value, so later changes to them take effect only
        // after rebindClickListener.
        this.cellView.setOnClickListener(new HomeTileClickListener(this, activity, this.activityClass, this.key, callback));
    }

    /**
     * Does nothing when the layout has no delete overlay. A pending tile defers the work by
     * posting DispatchRunnable(1, this) to cellView's queue; otherwise the overlay becomes
     * INVISIBLE and keeps its layout space.
     */
    public final void hideOverlay() {
        if (this.deleteOverlay != null) {
            if (this.pending) {
                this.cellView.post(new DispatchRunnable(1, this));
            } else {
                this.deleteOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the listener from the current fields; needs cellView, context and callback from an
     * earlier inflateCell.
     */
    public final void rebindClickListener() {
        this.cellView.setOnClickListener(new HomeTileClickListener(this, this.context, this.activityClass, this.key, this.callback));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int[] data = new int[6];
        // Stores the ordinal of layoutType rather than the raw value; the reader maps it back
        // through Strings.values(9).
        data[3] = Strings.ordinal(this.layoutType);
        data[4] = this.position;
        data[5] = this.column;
        data[0] = this.titleResId;
        data[1] = this.iconResId;
        data[2] = this.tileSize;
        dest.writeIntArray(data);
        dest.writeString(this.key);
        dest.writeString(this.target);
        dest.writeSerializable(this.activityClass);
        dest.writeBooleanArray(new boolean[]{this.blank, this.pending, this.selected});
    }
}
