package de.veldalin.bosch.toolbox2.powertools.data;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.Country;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.measuringcamera.listener.HomeItemClickListener;

/**
 * A home field drawn with the power-tools tile layouts. initializeField inflates the layout picked
 * by the field type, then sets the title text, typeface and icon. It also attaches a click handler
 * that carries the intent class, tag and listener.
 */
public class PowerToolsField extends HomeField {
	
	public PowerToolsField(Context context, int textId, int fieldDrawable,
			TYPE type, Class<?> intentClass, String tag,
			HomeItemClickListener listener, int occupyPositions, String key) {
		
			super(context, textId, fieldDrawable, type, intentClass, tag, listener,
				occupyPositions, key);
			this.type = type;
	}

	@Override
	public void initializeField(Context context, HomeItemClickListener listener) {
		// CENTER and CENTER_NEW choose between the plain and the padded tile layout; both must
		// contain the title and icon views looked up below.
		switch (this.type) {
		case CENTER:
			view = LayoutInflater.from(context).inflate(
					R.layout.power_tools_field_cell, null);
			break;
		case CENTER_NEW:
			view = LayoutInflater.from(context).inflate(
					R.layout.power_tools_field_cell_padding, null);

		}

		TextView fieldTextView = (TextView) view.findViewById(R.id.power_tools_field_title);
		// When the country code is "VN" the system bold typeface is used; every other country
		// loads a font from the app's assets.
		if (Country.getCountryCode().equals("VN")) {
			fieldTextView.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			fieldTextView.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/boschsans_black.otf"));
		}

		String text = (String) context.getText(this.textId);
		fieldTextView.setText(text);

		ImageView fieldIconView = (ImageView) view.findViewById(R.id.power_tools_field_icon);
		fieldIconView.setImageResource(fieldDrawable);

		view.setOnClickListener(new HomeFieldListener(context, intentClass, tag, listener));

	}

	

}
