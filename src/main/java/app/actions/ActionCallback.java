package app.actions;

import android.view.View;

import app.common.RadioItemViewHolder;

import de.veldalin.bosch.toolbox2.R;

import locale.LocaleUtils;

/**
 * Row click of the tutorial's language list (kind 8): the tapped language becomes the selected
 * one and the saved app locale.
 */
public final class ActionCallback implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        RadioItemViewHolder holder = (RadioItemViewHolder) target;
        int position = holder.getAdapterPosition();
        if (position == -1) {
            return;
        }
        holder.adapter.selectedIndex = position;
        String[] values = view.getResources().getStringArray(R.array.settings_languages_values);
        LocaleUtils.setLocale(view.getContext(), LocaleUtils.toLocale(values[position]));
        holder.adapter.notifyDataSetChanged();
    }
}
