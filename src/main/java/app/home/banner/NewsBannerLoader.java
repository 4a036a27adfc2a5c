/*
 * Glide listener for the main image of a news banner tile. If that image fails, it sets default
 * background and signet drawables and hides the title. If it loads, it shows the banner text when
 * there is any. It then starts a second Glide load for the signet, whose visibility an
 * ImageVisibilityListener sets from that load's outcome, or it hides the signet when there is no
 * URL.
 */
package app.home.banner;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.news.model.NewsBanner;

public final class NewsBannerLoader implements RequestListener<Object> {
    public final HomeField homeField;
    public final ImageView bannerView;
    public final ImageView signetView;
    public final TextView titleView;
    public final NewsBanner newsBanner;

    public NewsBannerLoader(HomeField homeField, ImageView bannerView, ImageView signetView, TextView titleView, NewsBanner newsBanner) {
        this.homeField = homeField;
        this.bannerView = bannerView;
        this.signetView = signetView;
        this.titleView = titleView;
        this.newsBanner = newsBanner;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        bannerView.setImageResource(R.drawable.default_banner_background);
        signetView.setImageResource(R.drawable.default_banner_signet);
        signetView.setVisibility(View.VISIBLE);
        // The title is hidden on failure because only the default artwork is shown.
        titleView.setVisibility(View.GONE);

        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        // Null or empty text hides the title instead of leaving a blank view.
        if(!TextUtils.isEmpty(newsBanner.getText())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(newsBanner.getText());
        } else
            titleView.setVisibility(View.GONE);

        // The signet is loaded only when it exists and has a non-empty URL.
        if (newsBanner.getSignet() != null && !TextUtils.isEmpty(newsBanner.getSignet().getUrl())) {
            // The raw cast lets the Object-typed listener be attached to this request.
            Glide.with(homeField.context).load(newsBanner.getSignet().getUrl()).listener((RequestListener) new ImageVisibilityListener(signetView)).into(signetView);
        } else {
            signetView.setVisibility(View.GONE);
        }

        return false;
    }
}
