package id.ralrivik.android.feature.tv;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.text.HtmlCompat;

import c.h.a.b.a.p_2;
import c.h.a.b.a.s.a;
import c.h.a.b.b.i_2;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.news.News;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;
import java.util.Objects;

public final class TvActivity extends BaseActivity<TvPresenter, TvContract.View> implements TvContract.View {
    private final TvAdapter adapter = new TvAdapter();

    private final void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.lbl_menu_livetv));
            supportActionBar.setElevation(1.0F);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        TvPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity but still falls through to super for the return
        // value.
        if (item.getItemId() ==  android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and up button are applied again after returning to
        // the screen.
        this.setupToolbar();
    }

    public void setData(List<News> list) {
        this.hideLoadingDialog();

        // Only the first item is shown, so the list must hold at least one entry. Its img field is
        // not shown as an image: onReady passes it to the player as the video id.
        String img = list.get(0).getImg();
        String title = list.get(0).getTitle();
        String detail = list.get(0).getDetail();

        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText(title);

        TextView tv_desc = (TextView) this.findViewById(R.id.tv_desc);
        // A null detail throws here rather than rendering an empty description.
        Objects.requireNonNull(detail);
        CharSequence tv_description = HtmlCompat.fromHtml(detail, 0);
        tv_desc.setText(tv_description);

        final YouTubePlayerView thirdPartyYouTubePlayerView = (YouTubePlayerView) this.findViewById(R.id.third_party_player_view);
        // Must stay false, or the manual initialization at the end of this method throws.
        thirdPartyYouTubePlayerView.setEnableAutomaticInitialization(false);
        final TvActivity activity = this;
        c.h.a.b.a.r.a youTubePlayerListener = new c.h.a.b.a.r.a() {
            public void onReady(p_2 youTubePlayer) {
                i_2 playerUiController = new i_2(thirdPartyYouTubePlayerView, youTubePlayer);
                playerUiController.k.setVisibility(View.VISIBLE);
                final TvActivity hostActivity = activity;
                final YouTubePlayerView playerView = thirdPartyYouTubePlayerView;
                View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
                    public final void onClick(View view) {
                        // Toggles full screen; the status bar and action bar are hidden while in it
                        if (playerView.b.b) {
                            playerView.b.b();
                            hostActivity.getWindow().getDecorView().setSystemUiVisibility(0);
                            // The action bar is fetched again inside this check; the null check is
                            // what keeps requireNonNull from throwing.
                            if (hostActivity.getSupportActionBar() != null) {
                                ActionBar supportActionBar = hostActivity.getSupportActionBar();
                                Objects.requireNonNull(supportActionBar);
                                supportActionBar.show();
                            }
                        } else {
                            playerView.b.a();
                            hostActivity.getWindow().getDecorView().setSystemUiVisibility(4);
                            if (hostActivity.getSupportActionBar() != null) {
                                ActionBar supportActionBar = hostActivity.getSupportActionBar();
                                Objects.requireNonNull(supportActionBar);
                                supportActionBar.hide();
                            }
                        }

                    }
                };
                // Replaces the player's default full screen handling with the toggle above, which
                // also changes the activity's system UI and action bar.
                playerUiController.p = fullScreenClickListener;
                playerView.setCustomPlayerUi(playerUiController.c_4);
                String channel = img;
                Objects.requireNonNull(channel);
                // Hands the channel's video id to the player, starting at 0 seconds
                youTubePlayer.f(channel, 0.0F);
            }
        };
        a.a_2 builder = new a.a_2();
        // controls=0 is the YouTube player parameter that hides the embedded player's own
        // controls, leaving the custom UI set in onReady.
        builder.a("controls", 0);
        a playerOptions = new a(builder.a, null);
        // Manual initialization, allowed only because automatic initialization was turned off above
        if (thirdPartyYouTubePlayerView.c_4) {
            throw new IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false");
        } else {
            thirdPartyYouTubePlayerView.a_4.a(youTubePlayerListener, true, playerOptions);
        }
    }

    public void showMessage(int status, String message) {
        this.hideLoadingDialog();
        RestException.Companion companion = RestException.Companion;
        // Status codes are checked before the message, so these three codes navigate away and
        // never show a toast. A null message with any other code shows nothing.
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

    public void startingUpActivity(Bundle savedInstanceState) {
        // The data request starts only after the view is set up; results arrive later through
        // setData or showMessage.
        this.renderView();
        TvPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }

    }

    public TvPresenter createPresenter() {
        return new TvPresenter(this, this);
    }

    private final void renderView() {
    }

    public int createLayout() {
        return R.layout.activity_tv;
    }
}
