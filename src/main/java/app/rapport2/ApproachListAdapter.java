/*
 * Lays out a sectioned list of approaches. Row 0 is an add button, row 1 shows the totals and row
 * 2 the distances subtitle, followed by one row per distance, a flat-charge header and one row per
 * flat charge. The constructor splits the given measurements into distances and flat charges and
 * sums the distance totals once. getItem, getItemId and getView all map a row position to a group
 * index with the same offsets.
 */
package app.rapport2;

import app.model2.MeasurementValue;
import app.section.BaseSectionAdapter;
import time.TimeSpan;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

	/**
	 * Simple adapter for the list with approaches.
	 */
	public final class ApproachListAdapter extends BaseSectionAdapter{

		public final LayoutInflater inflater;
		public final Context context;
		/**
		 * The caller's list as given; getItemId reports positions within it.
		 */
		public final List items;

		public final ArrayList distances;
		public final ArrayList flatCharges;

		public final View emptyView;

		public final int totalPosition = 1;
		public final int subtitlePosition = 2;
		/**
		 * Row of the flat-charge header, fixed at 3 plus the distance count; for example, 2
		 * distances put it at row 5.
		 */
		public final int flatChargeHeaderPosition;

		public ApproachListAdapter(final FragmentActivity activity, final List items){

			super(activity);

			this.context = activity;
			this.items = items;
			this.distances = new ArrayList();
			this.flatCharges = new ArrayList();
			for(final Iterator iterator = items.iterator(); iterator.hasNext();){
				final MeasurementValue measurement = (MeasurementValue)iterator.next();
				// A measurement with no note counts as a distance; any note makes it a flat
				// charge, and its row shows only that note.
				if(measurement.note == null){
					this.distances.add(measurement);
				}
				else{
					this.flatCharges.add(measurement);
				}
			}

			this.inflater = LayoutInflater.from(activity);
			this.flatChargeHeaderPosition = 3 + distances.size();
			this.emptyView = new View(activity);

			// Minutes carry into hours after each addition: 1:50 plus 0:30 first gives 1 hour 80
			// minutes, then h = 1, so the total becomes 2:20.
			for(final Iterator iterator = this.distances.iterator(); iterator.hasNext();){
				final MeasurementValue measurement = (MeasurementValue)iterator.next();
				totalDistance += measurement.value;
				final TimeSpan time = measurement.unit;
				int hours = time.hours;
				int minutes = time.minutes;
				totalHours += hours;
				totalMinutes += minutes;
				if(totalMinutes > 59){
					long h = totalMinutes / 60;
					totalHours += h;
					totalMinutes -= h * 60;
				}
			}
		}

		/**
		 * Written only by the constructor, and zero until it runs.
		 */
		public double totalDistance;
		public long totalHours;
		public long totalMinutes;

		/**
		 * True for distance and flat-charge rows alike; only the four fixed rows return false.
		 */
		public final boolean isApproachRow(int position){
			if(position != 0 && position != totalPosition && position != subtitlePosition && position != flatChargeHeaderPosition)
				return true;
			return false;
		}

		public final int getCount(){
			// Four fixed rows plus both groups: 2 distances and 1 flat charge give 7 rows.
			return this.distances != null && this.flatCharges != null ? 4 + this.distances.size() + this.flatCharges.size() : 0;
		}

		public final Object getItem(int position){
			if(position != 0 && position != subtitlePosition && position != flatChargeHeaderPosition && position != totalPosition){
				// Rows before the header are distances at offset 3. Later rows are flat charges at
				// offset 4 plus the distance count, so with 2 distances row 6 maps to flat charge
				// 0.
				if(position < flatChargeHeaderPosition){
					position = position - 3;
					return this.distances.get(position);
				}else{
					position = position -4 - this.distances.size();
					return this.flatCharges.get(position);
				}
			}
			else{
				return null;
			}
		}

		/**
		 * Ids are the entry's index in the original items list rather than in its group, and -1
		 * for the fixed rows.
		 */
		public final long getItemId(int position){
			if(position != 0 && position != subtitlePosition && position != flatChargeHeaderPosition && position != totalPosition)
				if(position < flatChargeHeaderPosition){
					position = position - 3;
					return this.items.indexOf(this.distances.get(position));
				}else{
					position = position -4 - this.distances.size();
					return this.items.indexOf(this.flatCharges.get(position));
				}
			else
				return -1L;
		}

		/**
		 * Every branch builds a new view; the view passed in is not reused.
		 */
		public final View getView(int position, View view, ViewGroup parent){


			if(position == 0){
				view = this.inflater.inflate(R.layout.rapport_list_item_hide, parent, false);
				((TextView)view.findViewById(R.id.textView)).setText(R.string.add_approach_button);
			}
			else
			if(position == this.totalPosition){
				// Distance shows two decimals and time shows zero-padded hours:minutes, both in
				// English locale, for example 12.50 and 02:20.
				view = this.inflater.inflate(R.layout.rapport_list_item_total_approach, parent, false);
				final StringBuilder headerBuilder = new StringBuilder();
				FloodlightUtils.appendResourceString(this.context, R.string.total_recorded_distance_label, headerBuilder, " (");
				final String headerTotal = headerBuilder.append(context.getString(R.string.kilometer_unit)).append(")").toString();
				((TextView)view.findViewById(R.id.textView)).setText(headerTotal);
				((TextView)view.findViewById(R.id.rapport_tv_total_distance)).setText(String.format(Locale.ENGLISH, "%.2f", totalDistance));
				((TextView)view.findViewById(R.id.rapport_tv_total_time)).setText(String.format(Locale.ENGLISH, "%02d:%02d", totalHours, totalMinutes));
			}else
			if(position == this.subtitlePosition){
				if(!this.distances.isEmpty()){
					view = this.inflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
					((TextView)view.findViewById(R.id.textView)).setText(R.string.recorded_distances_section_header);
				}else{
					// An empty group's header becomes a blank view of its own instead of a subtitle.
					view = new View(this.context);
				}
			}else
			if(position == this.flatChargeHeaderPosition){
				if(!this.flatCharges.isEmpty()){
					view = this.inflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
					((TextView)view.findViewById(R.id.textView)).setText(R.string.flat_charges);
				}else{
					view = new View(this.context);
				}
			}else
			if(position < flatChargeHeaderPosition){
				view = this.inflater.inflate(R.layout.rapport_list_item_approach, parent, false);
				position = position - 3;
				final MeasurementValue measurement = (MeasurementValue)this.distances.get(position);
				List<MeasurementValue> list = this.distances;
				((TextView)view.findViewById(R.id.rapport_tv_approach_title)).setText(measurement.name + " (" + context.getString(R.string.kilometer_unit) + ")");
				((TextView)view.findViewById(R.id.rapport_tv_approach_distance)).setText(String.format(Locale.ENGLISH, "%.2f", measurement.value));
				((TextView)view.findViewById(R.id.rapport_tv_approach_time)).setText(String.format(Locale.ENGLISH, "%02d:%02d", measurement.unit.hours, measurement.unit.minutes));
				// Divider
				View divider = view.findViewById(R.id.vDividerItem);
				// The divider is hidden under the last distance row, so none appears directly
				// above the flat-charge header.
				if(position  == list.size()-1){
					divider.setVisibility(View.INVISIBLE);
				}
				else{
					divider.setVisibility(View.VISIBLE);
				}
			}else{
				view = this.inflater.inflate(R.layout.rapport_list_item_approach_flat_charge, parent, false);
				position = position -4 - this.distances.size();
				final MeasurementValue measurement = (MeasurementValue)this.flatCharges.get(position);
				((TextView)view.findViewById(R.id.textViewFlatCharge)).setText(measurement.note);
			}
			return view;
		}
	}
