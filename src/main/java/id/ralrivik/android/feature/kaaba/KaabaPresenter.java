/*
 * Asks for location permission and, once it is granted, starts a LocationTracker whose fix goes to
 * the view as latitude and longitude. A denied permission and a failed fix both reach the view
 * through onFailedAPI, with code 999 and the same permission message. onViewCreated must run
 * before loadData, because loadData hands the permission check the callback field that
 * onViewCreated builds. Before that, the field is still null.
 */
package id.ralrivik.android.feature.kaaba;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.location.tracker.LocationTracker;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.utils.PermissionUtil;

public final class KaabaPresenter extends BasePresenter<KaabaContract.View> implements KaabaContract.Presenter,
        KaabaContract.InteractorOutput {

    private final Context context;
    private final KaabaContract.View view;
    private KaabaInteractor interactor;
    private PermissionUtil permissionUtil;
    private PermissionCallback locationPermission;
    /**
     * Stays null until the permission callback succeeds and creates the tracker.
     */
    private LocationTracker airLocation;

    public KaabaPresenter(Context context, KaabaContract.View view) {
        super();
        this.context = context;
        this.view = view;
        interactor = new KaabaInteractor(this);
        permissionUtil = new PermissionUtil(context);
    }

    public final Context getContext() {
        return context;
    }

    public final KaabaContract.View getContractView() {
        return view;
    }

    @Override
    public void onViewCreated() {
        // Kept in a field so that each later loadData call reuses the same success and failure
        // handling.
        locationPermission = new PermissionCallback() {
            @Override
            public void onSuccess() {
                // Arguments after the callback: licence key, service URL and mode
                airLocation = new LocationTracker((Activity) getContext(), true, true,
                        new LocationTracker.Callback() {
                            // Location reports degrees, so the view gets plain decimal latitude
                            // and longitude.
                            @Override
                            public void onSuccess(Location location) {
                                double latitude = location.getLatitude();
                                double longitude = location.getLongitude();
                                getContractView().myLocation(latitude, longitude);
                            }

                            @Override
                            public void onFailed(LocationTracker.FailureReason locationFailedEnum) {
                                String msg = getContext().getString(R.string.reason_permission_location);
                                onFailedAPI(999, msg);
                            }
                        },
                        "YOUR_LICENSE_KEY",
                        "https://api.example/geten/",
                        "direct");
            }

            @Override
            public void onFailed() {
                String msg = getContext().getString(R.string.reason_permission_location);
                onFailedAPI(999, msg);
            }
        };
        // Starts the permission check straight away, now that the callback exists.
        loadData();
    }

    @Override
    public void loadData() {
        permissionUtil.checkLocationPermission(locationPermission);
    }

    @Override
    public void onDestroy() {
        // Disposes the interactor's work, but the tracker is left as it is.
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int errorCode, String msg) {
        // Error codes and text pass to the view unchanged, so the view decides how to react to
        // each code.
        view.showMessage(errorCode, msg);
    }
}
