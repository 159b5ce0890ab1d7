/*
 * Runs the employee-activity (meeting) screen. It loads lists for the Rapat passed in the Intent,
 * posts comments and uploads photos, and checks in to a meeting. A check-in follows a fixed chain:
 * searchByBarcode stores the scanned id, the location permission check starts a LocationTracker,
 * and the tracker's fix sends the presence call. Photo capture works the same way behind the
 * camera permission. Both permission callbacks are built in onViewCreated, so that method must run
 * first. All interactor results return through the InteractorOutput methods, which forward them to
 * the view.
 */
package id.ralrivik.android.feature.kegiatanPegawai.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import com.location.tracker.LocationTracker
import id.ralrivik.android.R
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.callback.PermissionCallback
import id.ralrivik.android.models.rapat.Rapat
import id.ralrivik.android.models.rapat.RapatRestModel
import id.ralrivik.android.utils.PermissionUtil

class MainKegiatanPegawaiPresenter(val context: Context, private val view: MainKegiatanPegawaiContract.View)
    : BasePresenter<MainKegiatanPegawaiContract.View>(), MainKegiatanPegawaiContract.Presenter, MainKegiatanPegawaiContract.InteractorOutput {

    private var interactor: MainKegiatanPegawaiInteractor
    internal var restModel = RapatRestModel(context)
    private var data: Rapat? = null
    private var airLocation: LocationTracker? = null
    private val permissionUtil: PermissionUtil
    /**
     * Meeting id from the last scanned barcode, which the location callback reads. It is separate
     * from data's id_meeting; the local vals in the other methods shadow this field.
     */
    internal var id_meeting: String? = null
    /**
     * Calling onCheckPhoto or searchByBarcode before onViewCreated throws
     * UninitializedPropertyAccessException, because these lateinit callbacks are not yet set.
     */
    private lateinit var locationPermission: PermissionCallback
    private lateinit var photoPermission: PermissionCallback
    private var photoPath: String? = null

    init {
        interactor = MainKegiatanPegawaiInteractor(this)
        permissionUtil = PermissionUtil(context)
    }

    override fun onViewCreated(intent: Intent) {

        locationPermission = object : PermissionCallback {
            override fun onSuccess() {
                // Each granted location check creates a new tracker and replaces whatever
                // airLocation held before.
                airLocation = LocationTracker(context as Activity?, true, true,
                    object : LocationTracker.Callback {
                        // Any tracker failure, whatever its reason, is reported with the
                        // location-permission message through onFailedAPI.
                        override fun onFailed(locationFailedEnum: LocationTracker.FailureReason) {
                            val reason = context.getString(R.string.reason_permission_location)
                            onFailedAPI(999, reason)
                        }

                        override fun onSuccess(location: Location) {
                            view.showLoadingDialog()
                            // Built by string concatenation as "lat,lng". For example, latitude
                            // -6.2 and longitude 106.8 give "-6.2,106.8". mockLocation likewise
                            // becomes "true" or "false".
                            val coordinate = "" + location.latitude + "," + location.longitude
                            val mockLocation = "" + location.isFromMockProvider
                            // Uses the barcode id from searchByBarcode, not the id of the Rapat in
                            // data. The !! throws if no barcode has been scanned.
                            interactor.callPresensiAPI(context, restModel, id_meeting!!, coordinate, mockLocation)
                        }
                    }, "YOUR_APP_KEY", "https://app.school.example/geten/", "direct")
            }

            override fun onFailed() {
                val reason = context.getString(R.string.reason_permission_location)
                onFailedAPI(999, reason)
            }
        }

        photoPermission = object : PermissionCallback {
            override fun onSuccess() {
                // When permission is granted, the view opens the image chooser with the same three
                // settings that LocationTracker receives.
                view.openImageChooser("YOUR_APP_KEY", "https://app.school.example/geten/", "direct")
            }

            override fun onFailed() {
                val reason = context.getString(R.string.reason_permission_camera)
                // Unlike the location failure, this goes straight to the view and does not pass
                // through onFailedAPI; both paths end in view.showMessage.
                view.showMessage(999, reason)
            }
        }

        // The Rapat must be stored under the "data" extra, and name_meeting must be non-null, or
        // onViewCreated throws.
        data = intent.getSerializableExtra("data") as Rapat
        view.dataRapat(data?.name_meeting!!)
        // Only the second list loads on start. The other three load only when the view calls their
        // methods.
        loadProducts2()
    }

    /**
     * Requests the participant list for the current meeting. The other loaders differ only in
     * which interactor call they make, and each throws on the !! if data has no id_meeting.
     */
    override fun loadProducts() {
        val id_meeting = data?.id_meeting
        interactor.callGetPesertaAPI(context, restModel, id_meeting!!)
    }

    override fun loadProducts2() {
        val id_meeting = data?.id_meeting
        interactor.callGetProducts2API(context, restModel, id_meeting!!)
    }

    override fun loadProducts3() {
        val id_meeting = data?.id_meeting
        interactor.callGetHasilAPI(context, restModel, id_meeting!!)
    }

    override fun loadProducts4() {
        val id_meeting = data?.id_meeting
        interactor.callGetPhotoAPI(context, restModel, id_meeting!!)
    }

    override fun onCommet(text: String) {
        val id_meeting = data?.id_meeting

        interactor.callCommentAPI(context, restModel, id_meeting!!, text)
    }

    override fun onCheckPhoto() {
        permissionUtil.checkCameraPermission(photoPermission)
    }

    override fun searchByBarcode(id: String) {
        this.id_meeting = id;
        permissionUtil.checkLocationPermission(locationPermission)
    }

    /**
     * The path is kept in the field and uploaded at once under data's id_meeting. A null path is
     * passed on unchanged.
     */
    override fun setImagePhotoPath(photoPath: String?) {
        this.photoPath = photoPath
        val id_meeting = data?.id_meeting

        interactor.callUploadFotoAPI(context, restModel, id_meeting!!, this.photoPath)
    }

    /**
     * Result text is unused. A successful presence call, like a successful comment below, closes
     * the screen with RESULT_OK.
     */
    override fun onSuccessPresensi(result: String?) {
        view.onClose(Activity.RESULT_OK)
    }

    override fun onSuccessGetProducts(list: List<Rapat>) {
        view.setProducts(list)
    }

    override fun onSuccessGetProducts2(list: List<Rapat>) {
        view.setProducts2(list)
    }

    override fun onSuccessGetProducts3(list: List<Rapat>) {
        view.setProducts3(list)
    }

    override fun onSuccessGetProducts4(list: List<Rapat>) {
        view.setProducts4(list)
    }

    override fun onSuccessComment(result: String?) {
        view.onClose(Activity.RESULT_OK)
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showMessage(code, msg)
    }

    fun getView(): MainKegiatanPegawaiContract.View {
        return view
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }
}
