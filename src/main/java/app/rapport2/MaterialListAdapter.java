/*
 * Lays out the material consumption list. Row 0 is an add button, row 1 the section subtitle, and
 * each row from 2 on shows one material's label and its amount with unit. All mapping from
 * position to index subtracts 2, and material rows reuse recycled views through a
 * MaterialViewHolder tag.
 */
package app.rapport2;

import app.model2.Sample;
import app.section.BaseSectionAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;

import java.util.List;
import java.util.Locale;

	/**
	 * Simple adapter for the list with materials.
	 */
	public final class MaterialListAdapter extends BaseSectionAdapter{

		public final LayoutInflater inflater;
		public final List materials;
		/**
		 * Returned as row 1 while the list is empty, so no subtitle shows.
		 */
		public final View emptyView;

		public MaterialListAdapter(FragmentActivity activity, List materials){
			super(activity);
			this.inflater = LayoutInflater.from(activity);
			this.emptyView = new View(activity);
			this.materials = materials;
		}

		public int getCount(){
			return this.materials != null ? 2 + this.materials.size() : 0;
		}

		public Object getItem(int position){
			position -= 2;
			return this.materials.get(position);
		}

		/**
		 * The fixed rows 0 and 1 get ids -2 and -1.
		 */
		public long getItemId(final int position){
			return position -2;
		}

		public View getView(final int position, final View convertView, final ViewGroup parent){

			if(position == 0){
				final View view = this.inflater.inflate(R.layout.rapport_list_item_hide, parent, false);
				((TextView)view.findViewById(R.id.textView)).setText(R.string.add_material_consumption_button);
				return view;
			}
			else if(position == 1){
				if(!this.materials.isEmpty()){
					final View view = this.inflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
					((TextView)view.findViewById(R.id.textView)).setText(R.string.recorded_material_consumption_section_header);
					return view;
				}else{
					return this.emptyView;
				}

			}
			else {
				final View view;

				// Views from rows 0 and 1 carry no holder tag, so they are never reused as
				// material rows.
				MaterialViewHolder holder = (convertView != null) ? (MaterialViewHolder) convertView.getTag() : null;
				if(convertView != null && holder != null){
					view = convertView;
				}

				else{
					view = this.inflater.inflate(R.layout.rapport_list_item_material, parent, false);
					holder = new MaterialViewHolder();
					holder.materialText = (TextView) view.findViewById(R.id.textViewMaterial);
					holder.amountText = (TextView) view.findViewById(R.id.textViewAmount);
					holder.divider = view.findViewById(R.id.vDividerItem);
					view.setTag(holder);
				}

				Sample container = (Sample)this.getItem(position);
				holder.materialText.setText(container.label);

				// A value of 2.5 is shown as "2.50", then a space, then the unit.
				holder.amountText.setText(new StringBuilder()
						.append(String.format(Locale.ENGLISH, "%.2f", container.value))
						.append(" ")
						.append(((Sample)this.getItem(position)).unit));

				// Material rows run from 2 to size+1, so this test matches the last one: with 3
				// materials, row 4 gives 3 == 3 and hides its divider.
				if(position - 1 == materials.size()){
					holder.divider.setVisibility(View.INVISIBLE);
				}
				else{
					holder.divider.setVisibility(View.VISIBLE);
				}

				return view;
			}

		}
	}
