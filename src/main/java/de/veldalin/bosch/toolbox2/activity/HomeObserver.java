/*
 * LiveData observer whose behavior is chosen by type. Type 0 receives a news banner and updates
 * every unselected home field of layout type 8: its tag, its link and, on the home screens, its
 * cell views. Any other type passes the item as Credentials to updateMenuLoginState.
 */
package de.veldalin.bosch.toolbox2.activity;

import app.warrantyapi.Credentials;
import app.home.banner.NewsBannerLoader;
import app.util.AppUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.news.model.NewsBanner;

import java.util.ArrayList;

public final class HomeObserver implements Observer<Object> {

    /**
     * Decides how the item is cast: a NewsBanner (or null) for 0, Credentials otherwise. A
     * mismatch throws ClassCastException.
     */
    public final int type;
    public final BoschNavigationActivity activity;

    public HomeObserver(BoschNavigationActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object item) {
        BoschNavigationActivity activity = this.activity;

        switch (type) {
            case 0: {
                NewsBanner bannerHelper = (NewsBanner) item;

                ArrayList<HomeField> homeFields = activity.getCountryObject().fields;
                int homeFieldsSize = homeFields.size();
                for (int i = 0; i < homeFieldsSize; i++) {
                    HomeField homeField = homeFields.get(i);
                    int layoutType = homeField.layoutType;
                    // layout type 8 is the news banner field
                    if (layoutType == 8 && !homeField.selected) {
                        // Null is stored too, so a missing banner resets the cell to its defaults
                        // below.
                        homeField.tag = bannerHelper;
                        // The link is only set when a banner exists; with a null banner extraValue
                        // keeps its earlier value.
                        if (layoutType == 8 && bannerHelper != null) {
                            homeField.extraValue = AppUtils.buildLocalizedUrl(homeField.context, "news");
                        }
                        // Views are only touched on the Home and HomeTablet screens; on other
                        // activities only the field data changes.
                        if (activity instanceof Home || activity instanceof HomeTablet) {
                            TextView bannerTitle = homeField.cellView.findViewById(R.id.home_field_title);
                            ImageView bannerBackground = homeField.cellView.findViewById(R.id.home_field_icon);
                            ImageView bannerSignet = homeField.cellView.findViewById(R.id.home_field_signet);
                            Object tag = homeField.tag;
                            // With no banner the default background and signet are shown and the
                            // title is hidden.
                            if (tag == null) {
                                bannerBackground.setImageResource(R.drawable.default_banner_background);
                                bannerSignet.setImageResource(R.drawable.default_banner_signet);
                                bannerSignet.setVisibility(View.VISIBLE);
                                bannerTitle.setVisibility(View.GONE);
                            } else {
                                final NewsBanner finalBanner = (NewsBanner) tag;
                                homeField.extraValue = AppUtils.buildLocalizedUrl(homeField.context, "news");
                                // The image is loaded only when the banner has a background with a
                                // non-empty URL. The current drawable is used as the placeholder,
                                // and a NewsBannerLoader built from the field, views and banner is
                                // attached as the request listener.
                                if (finalBanner.getBackground() != null && !TextUtils.isEmpty(finalBanner.getBackground().getUrl())) {
                                    Glide.with(homeField.context).load(finalBanner.getBackground().getUrl()).placeholder(bannerBackground.getDrawable()).listener((RequestListener) new NewsBannerLoader(homeField, bannerBackground, bannerSignet, bannerTitle, finalBanner)).into(bannerBackground);
                                }
                            }
                        }
                    }
                }
                return;
            }
            default:
                activity.updateMenuLoginState((Credentials) item);
                return;
        }
    }
}
