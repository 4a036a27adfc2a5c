package de.veldalin.bosch.toolbox2.activity;

import app.common.TypefaceCache;

import holders.ItemHolder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.util.CustomTypeFaceSpan;
import de.veldalin.bosch.toolbox2.view.AccessibilityStates;

import java.util.ArrayList;

public final class HomeFieldAdapter extends RecyclerView.Adapter {
    /**
     * Rows are read from this list by position, but getItemCount does not check its size. The list
     * must hold at least itemCount entries, or binding throws IndexOutOfBoundsException.
     */
    public final ArrayList items;
    public final String tag;
    /**
     * Row count reported to the RecyclerView; it is given separately from items.
     */
    public final int itemCount;
    public final BoschNavigationActivity activity;
    public final BoschNavigationActivity context;

    public CountryFieldsHolder clickListener;


    public HomeFieldAdapter(BoschNavigationActivity boschNavigationActivity, BoschNavigationActivity context, int itemCount, String tag, ArrayList items) {
        this.activity = boschNavigationActivity;
        this.items = items;
        this.context = context;
        this.itemCount = itemCount;
        this.tag = tag;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.menu_item, parent, false);
        // ItemHolder keeps a reference back to this adapter, and binding reads the context through
        // itemHolder.adapter.
        return new ItemHolder(this, inflate);
    }



    @Override
    public final int getItemCount() {
        return itemCount;
    }

    public static void applyTypeface(HomeFieldAdapter homeFieldAdapter, TextView textView, Typeface typeface) {
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new CustomTypeFaceSpan(typeface), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        ItemHolder itemHolder = (ItemHolder) holder;
        if (itemHolder != null) {
            View cell = itemHolder.cell;
            HomeField homeField = (HomeField) items.get(index);
            itemHolder.field = homeField;
            int sortOrder = homeField.sortOrder;
            BoschNavigationActivity boschNavigationActivity = activity;
            // For example, the dealer screen returns 10 from getSelfNavDrawerItem, so the field
            // with sortOrder 10 gets the checked background and every other row's background is
            // cleared.
            boolean checked = sortOrder == boschNavigationActivity.getSelfNavDrawerItem();
            if (checked) {
                cell.setBackground(ContextCompat.getDrawable(boschNavigationActivity, R.drawable.shape_rectangle_checked));
            } else {
                cell.setBackground(null);
            }
            // The row's checked state goes to both its accessibility node info and its touch
            // listener.
            AccessibilityStates.setNodeInfo(cell, new ItemConsumer(0, this, checked));
            itemHolder.itemView.setOnTouchListener(new CancelTouchListener(checked));
            TextView title = itemHolder.title;
            TextView subtitle = itemHolder.subtitle;
            ImageView icon = itemHolder.icon;
            Context ctx = itemHolder.adapter.context;

            // Reset on every bind because a recycled holder may have been a kind 1 row that turned
            // focus and accessibility off; 1 is IMPORTANT_FOR_ACCESSIBILITY_YES.
            itemHolder.itemView.setFocusable(true);
            itemHolder.itemView.setImportantForAccessibility(1);

            // Editable fields use position as the icon's drawable id and return early, so the kind
            // styling below is skipped for them.
            if (itemHolder.field.editable) {
                icon.setImageResource(itemHolder.field.position);
                icon.setColorFilter(ctx.getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
                // A column of -1 makes the subtitle fall back to titleResId; any other value is
                // used as the string resource id.
                subtitle.setText(ctx.getText(itemHolder.field.column == -1 ? itemHolder.field.titleResId : itemHolder.field.column));
                applyTypeface(itemHolder.adapter, subtitle, TypefaceCache.getMediumTypeface(ctx));
                return;
            }
            // For footer rows, only the footer stays visible, and the row is removed from focus
            // and accessibility.
            if (itemHolder.field.kind == 1) {
                icon.setVisibility(View.GONE);
                subtitle.setVisibility(View.GONE);
                itemHolder.footer.setVisibility(View.VISIBLE);
                itemHolder.itemView.setFocusable(false);
                itemHolder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            if (itemHolder.field.kind == 2) {
                icon.setVisibility(View.GONE);
                subtitle.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(ctx.getText(R.string.copyright_text));
                spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(spannableString);
                applyTypeface(itemHolder.adapter, title, TypefaceCache.getRegularTypeface(ctx));
                itemHolder.itemView.setClickable(false);
                itemHolder.itemView.setOnClickListener(null);
                cell.setBackground(ContextCompat.getDrawable(ctx, R.drawable.blue_gradient));
            }
        }
    }
}
