/*
 * Shows a live TV screen with a title, an HTML description and an embedded YouTube player, all
 * filled from the first News item the presenter delivers. The activity creates a TvPresenter, and
 * startingUpActivity starts the fetch through onViewCreated. Results come back through setData,
 * and failures come back through showMessage, which routes known status codes to other screens.
 * The player view is initialized by hand inside setData, and onDestroy releases it before it tears
 * down the presenter's pending requests.
 */
package id.ralrivik.android.feature.tv;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.text.HtmlCompat;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.news.News;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;
import java.util.Objects;

/**
 * Implements TvContract.View so the presenter can push both data and errors straight back to this
 * activity.
 */
public final class TvActivity extends BaseActivity<TvPresenter, TvContract.View> implements TvContract.View {
    private final TvAdapter adapter = new TvAdapter();

    /**
     * Called from onResume, so the up arrow, title and elevation are set again each time the
     * screen returns to the foreground; it does nothing when the theme gives no action bar.
     */
    private final void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.lbl_menu_livetv));
            supportActionBar.setElevation(1.0F);
        }
    }

    /**
     * Releases the player view before the activity is torn down, then has the presenter dispose
     * its pending requests so that no result arrives at a destroyed view.
     */
    public void onDestroy() {
        YouTubePlayerView thirdPartyYouTubePlayerView = (YouTubePlayerView) this.findViewById(R.id.third_party_player_view);
        if (thirdPartyYouTubePlayerView != null) {
            thirdPartyYouTubePlayerView.release();
        }
        super.onDestroy();
        TvPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }

    }

    /**
     * The home (up) arrow closes the screen, and the item is still passed to the superclass
     * afterwards.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() ==  android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();
        this.setupToolbar();
    }

    /**
     * Renders only the first element of the list; an empty list throws IndexOutOfBoundsException
     * from get(0) after the loading dialog has already been hidden.
     */
    public void setData(List<News> list) {
        this.hideLoadingDialog();

        String img = list.get(0).getImg();
        String title = list.get(0).getTitle();
        String detail = list.get(0).getDetail();

        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText(title);

        TextView tv_desc = (TextView) this.findViewById(R.id.tv_desc);
        // A null detail throws NullPointerException here, after the title has already been set.
        Objects.requireNonNull(detail);
        CharSequence tv_description = HtmlCompat.fromHtml(detail, 0);
        tv_desc.setText(tv_description);

        final YouTubePlayerView thirdPartyYouTubePlayerView = (YouTubePlayerView) this.findViewById(R.id.third_party_player_view);
        // Automatic initialization must be off before the manual initialize call at the end of
        // this method, because that call checks the flag and throws otherwise.
        thirdPartyYouTubePlayerView.setEnableAutomaticInitialization(false);
        final TvActivity activity = this;
        // Runs once the player is ready: it installs a default UI controller with a fullscreen
        // button, makes that controller the player's UI, and loads the first item's img value as
        // the video.
        AbstractYouTubePlayerListener youTubePlayerListener = new AbstractYouTubePlayerListener() {
            public void onReady(YouTubePlayer youTubePlayer) {
                DefaultPlayerUiController playerUiController = new DefaultPlayerUiController(thirdPartyYouTubePlayerView, youTubePlayer);
                playerUiController.showFullscreenButton(true);
                final TvActivity hostActivity = activity;
                final YouTubePlayerView playerView = thirdPartyYouTubePlayerView;
                // The fullscreen button changes the system UI and the action bar together with the
                // player's fullscreen state, so that all three stay in step.
                View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
                    public final void onClick(View view) {
                        // Toggles full screen; the status bar and action bar are hidden while in it
                        if (playerView.isFullScreen()) {
                            playerView.exitFullScreen();
                            hostActivity.getWindow().getDecorView().setSystemUiVisibility(0);
                            if (hostActivity.getSupportActionBar() != null) {
                                ActionBar supportActionBar = hostActivity.getSupportActionBar();
                                Objects.requireNonNull(supportActionBar);
                                supportActionBar.show();
                            }
                        } else {
                            playerView.enterFullScreen();
                            hostActivity.getWindow().getDecorView().setSystemUiVisibility(4);
                            if (hostActivity.getSupportActionBar() != null) {
                                ActionBar supportActionBar = hostActivity.getSupportActionBar();
                                Objects.requireNonNull(supportActionBar);
                                supportActionBar.hide();
                            }
                        }

                    }
                };
                playerUiController.setFullScreenButtonClickListener(fullScreenClickListener);
                playerView.setCustomPlayerUi(playerUiController.getRootView());
                String channel = img;
                Objects.requireNonNull(channel);
                // Hands the channel's video id to the player, starting at 0 seconds
                youTubePlayer.loadVideo(channel, 0.0F);
            }
        };
        // The controls option is set to 0 here, while the visible controls come from the
        // DefaultPlayerUiController attached in onReady.
        IFramePlayerOptions.Builder builder = new IFramePlayerOptions.Builder();
        builder.controls(0);
        IFramePlayerOptions playerOptions = builder.build();
        // Manual initialization, allowed only because automatic initialization was turned off above
        if (thirdPartyYouTubePlayerView.getEnableAutomaticInitialization()) {
            throw new IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false");
        } else {
            // Starts the player with the listener and options built above; onReady fires only
            // after this call.
            thirdPartyYouTubePlayerView.initialize(youTubePlayerListener, true, playerOptions);
        }
    }

    /**
     * Known RestException codes open the login, maintenance or update screen instead of a message.
     * Any other code shows the message as a toast, and nothing appears when the message is null.
     */
    public void showMessage(int status, String message) {
        this.hideLoadingDialog();
        RestException.Companion companion = RestException.Companion;
        if (status == companion.getCODE_USER_NOT_FOUND()) {
            this.restartLoginActivity();
        } else if (status == companion.getCODE_MAINTENANCE()) {
            this.openMaintenanceActivity();
        } else if (status == companion.getCODE_UPDATE_APP()) {
            this.openUpdateActivity();
        } else if (message != null) {
            CustomExtKt.toast(this, this, message);
        }

    }

    /**
     * Starts the load: the presenter's onViewCreated calls loadData, and the result reaches either
     * setData or showMessage.
     */
    public void startingUpActivity(Bundle savedInstanceState) {
        this.renderView();
        TvPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }

    }

    /**
     * Passes this activity both as the Context for the REST model and session, and as the view
     * that receives results.
     */
    public TvPresenter createPresenter() {
        return new TvPresenter(this, this);
    }

    private final void renderView() {
    }

    public int createLayout() {
        return R.layout.activity_tv;
    }
}
