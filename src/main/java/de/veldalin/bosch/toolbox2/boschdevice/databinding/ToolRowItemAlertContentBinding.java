/*
 * Binds the tool_row_item_alert_content layout, a RelativeLayout holding one ImageView and three
 * TextViews. inflate inflates the layout and passes its root to bind. bind looks up the four
 * children by id, casts each to its widget class and hands them to the private constructor. The
 * root fills both rootView and toolRowItemContentRoot, so those fields are the same object. The
 * first missing child, checked in the order image, timestamp, alert title, device title, ends
 * binding with a NullPointerException naming its id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolRowItemAlertContentBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView toolRowItemContentImage;

    /**
     * This is the same object as rootView; bind takes it straight from the root instead of doing a
     * lookup.
     */
    @NonNull
    public final RelativeLayout toolRowItemContentRoot;

    @NonNull
    public final TextView toolRowItemContentTimestamp;

    @NonNull
    public final TextView toolRowItemContentTitleAlert;

    @NonNull
    public final TextView toolRowItemContentTitleDevice;

    private ToolRowItemAlertContentBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView toolRowItemContentImage,
            @NonNull RelativeLayout toolRowItemContentRoot,
            @NonNull TextView toolRowItemContentTimestamp,
            @NonNull TextView toolRowItemContentTitleAlert,
            @NonNull TextView toolRowItemContentTitleDevice) {
        this.rootView = rootView;
        this.toolRowItemContentImage = toolRowItemContentImage;
        this.toolRowItemContentRoot = toolRowItemContentRoot;
        this.toolRowItemContentTimestamp = toolRowItemContentTimestamp;
        this.toolRowItemContentTitleAlert = toolRowItemContentTitleAlert;
        this.toolRowItemContentTitleDevice = toolRowItemContentTitleDevice;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolRowItemAlertContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolRowItemAlertContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns this layout's root for bind. Attaching,
        // if requested, follows and needs a non-null parent.
        View root = inflater.inflate(R.layout.tool_row_item_alert_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each child is cast to its declared widget class, so a view of an unrelated class under one
     * of these ids throws ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static ToolRowItemAlertContentBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id set for the error message.
        int id;
        missingId: {
            id = R.id.tool_row_item_content_image;
            ImageView toolRowItemContentImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (toolRowItemContentImage == null) {
                break missingId;
            }

            // This step sits between lookups but cannot fail, since it is the root itself.
            // findChildViewById would not find the root, because it searches only below it.
            RelativeLayout toolRowItemContentRoot = (RelativeLayout) rootView;

            id = R.id.tool_row_item_content_timestamp;
            TextView toolRowItemContentTimestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolRowItemContentTimestamp == null) {
                break missingId;
            }

            // If both title views are missing, id still holds tool_row_item_content_title_alert
            // when the block is left, so only that id appears in the message.
            id = R.id.tool_row_item_content_title_alert;
            TextView toolRowItemContentTitleAlert = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolRowItemContentTitleAlert == null) {
                break missingId;
            }

            id = R.id.tool_row_item_content_title_device;
            TextView toolRowItemContentTitleDevice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolRowItemContentTitleDevice == null) {
                break missingId;
            }

            return new ToolRowItemAlertContentBinding((RelativeLayout) rootView, toolRowItemContentImage, toolRowItemContentRoot, toolRowItemContentTimestamp, toolRowItemContentTitleAlert, toolRowItemContentTitleDevice);
        }
        // getResourceName turns the leftover id into its package:type/entry name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
