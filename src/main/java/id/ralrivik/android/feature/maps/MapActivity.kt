/*
 * Fetches one Staff record for the key passed in the intent and shows the name, coordinates and
 * date. While the request runs, a loading dialog covers the screen. Backend errors for a lost
 * user, maintenance or an app update send the user to the matching screen. The subscription is
 * kept in a CompositeDisposable, which onDestroy disposes.
 */
package id.ralrivik.android.feature.maps

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.util.AppUtils
import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.models.staff.Staff
import id.ralrivik.android.models.staff.StaffRestModel
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast
import id.ralrivik.android.utils.AppSession
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.activity_map.*

/**
 * Shows the last position known of the staff member whose key is in "key" (or "data"); the map
 * button opens it in the device's maps app.
 */
class MapActivity : BaseActivity<Any?, Any?>() {
    private val disposable = CompositeDisposable()

    override fun createLayout() = R.layout.activity_map

    override fun createPresenter(): Any? = null

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        supportActionBar?.let { AppUtils.configureActionBar(it, true, true, getString(R.string.lbl_staff_position), 0f) }
        // Hidden until showPosition has both coordinates, so a staff member with no position never
        // gets a map button.
        btn_open_map.visibility = View.GONE
        // With neither extra the key is null, and it is passed to the request as is.
        val key = intent.getStringExtra("key") ?: intent.getStringExtra("data")
        // No stored token means no session: go to sign-in and skip the request.
        val token = AppSession().getToken(this) ?: return restartLoginActivity()
        showLoadingDialog()
        disposable.add(StaffRestModel(this).getLocation(token, key).subscribeWith(object : DisposableObserver<Staff>() {
            override fun onNext(staff: Staff) {
                hideLoadingDialog()
                showPosition(staff)
            }

            override fun onError(e: Throwable) {
                hideLoadingDialog()
                // A non-REST failure gives a null code and falls through to the toast.
                when ((e as? RestException)?.errorCode) {
                    RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
                    RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
                    RestException.CODE_UPDATE_APP -> openUpdateActivity()
                    else -> toast(this@MapActivity, e.message ?: "There is an error")
                }
            }

            override fun onComplete() {
            }
        }))
    }

    private fun showPosition(staff: Staff) {
        tv_name.text = staff.full_name
        if (staff.latitude.isNullOrEmpty() || staff.longitude.isNullOrEmpty()) {
            tv_position.text = getString(R.string.lbl_position_unknown)
            return
        }
        tv_position.text = "${staff.latitude}, ${staff.longitude}"
        tv_date.text = staff.date
        btn_open_map.visibility = View.VISIBLE
        btn_open_map.setOnClickListener {
            // Example: latitude -6.2, longitude 106.8 and name Ali give
            // geo:-6.2,106.8?q=-6.2,106.8(Ali). The name is URI-encoded so spaces or brackets in
            // it do not break the query.
            val place = "${staff.latitude},${staff.longitude}"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$place?q=$place(${Uri.encode(staff.full_name.orEmpty())})")))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity, but the item still goes on to the superclass.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }
}
