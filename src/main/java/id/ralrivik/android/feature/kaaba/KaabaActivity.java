/*
 * Screen that shows a Qibla compass and handles the error codes the API reports.
 * startingUpActivity hands control to the presenter through onViewCreated; the presenter answers
 * through the view contract with myLocation, which sets up the compass, or showMessage. The
 * toolbar is rebuilt on each resume, and onDestroy passes the teardown on to the presenter so its
 * interactor can dispose its subscriptions.
 */
package id.ralrivik.android.feature.kaaba;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.maps.model.LatLng;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.ui.qibla.QiblaCompassViewV2;
import id.ralrivik.android.ui.qibla.QiblaDegreeListener;

public final class KaabaActivity extends BaseActivity<KaabaPresenter, KaabaContract.View> implements KaabaContract.View {
    private QiblaCompassViewV2 qiblaCompassView;
    private final KaabaAdapter adapter = new KaabaAdapter();

    private final void renderView() {
    }

    private final void setupToolbar() {
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(this.getString(R.string.lbl_arah_kiblat));
            supportActionBar.setElevation(0.0F);
        }
    }

    @Override
    public KaabaPresenter createPresenter() {
        // The activity is passed twice, once per constructor argument.
        return new KaabaPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_kiblat;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        this.renderView();
        KaabaPresenter presenter = this.getPresenter();
        // The presenter may be null, so both start-up and teardown check it before calling.
        if (presenter != null) {
            presenter.onViewCreated();
        }

    }

    @Override
    public void myLocation(double lat, double lng) {

        LatLng targetLoc = new LatLng(lat, lng);

        View compassView = this.findViewById(R.id.qiblaCompassView);
        this.qiblaCompassView = (QiblaCompassViewV2) compassView;
        qiblaCompassView.setDegree(295f);
        qiblaCompassView.setLocation(targetLoc);
        qiblaCompassView.setDegreeListener(new QiblaDegreeListener() {
            @Override
            public void onDegreeChange(float degree) {

                // Exact float equality, so the button row is hidden only when the listener reports
                // a value exactly equal to the 295f set above.
                if (degree == 295f) {
                    Log.d("isi", String.valueOf(degree));

                    LinearLayout beladiri = findViewById(R.id.ll_button);
                    beladiri.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showMessage(int errorCode, String message) {
        this.hideLoadingDialog();
        // Session, maintenance and update codes each open their own screen; any other code shows
        // the message as a toast, and a null message shows nothing.
        if (errorCode == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            this.restartLoginActivity();
        } else if (errorCode == RestException.Companion.getCODE_MAINTENANCE()) {
            this.openMaintenanceActivity();
        } else if (errorCode == RestException.Companion.getCODE_UPDATE_APP()) {
            this.openUpdateActivity();
        } else {
            if (message != null) {
                CustomExtKt.toast(this, this, message);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on resume rather than at start-up, so the back arrow and title are applied again
        // each time the screen returns to the front.
        this.setupToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KaabaPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow closes the screen, and the event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
