/*
 * Lets the user pick an employee and then open that employee's health records. Taps go to
 * MainKesehatanPegawaiPresenter. The presenter answers through the View methods, for example
 * setSiswaName to show the choice, openChooseSiswa to launch ChoosePegawaiActivity and
 * prosesSantri to open ListKesehatanActivity. The picked Staff returns through onActivityResult
 * under OPEN_SISWA. It reaches the presenter only when it has a phone_number.
 */
package id.ralrivik.android.feature.kesehatanPegawai.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.button.MaterialButton

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.pegawai.ChoosePegawaiActivity
import id.ralrivik.android.feature.kesehatanPegawai.list.ListKesehatanActivity
import id.ralrivik.android.models.staff.Staff
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast

class MainKesehatanPegawaiActivity : BaseActivity<MainKesehatanPegawaiPresenter, MainKesehatanPegawaiContract.View>(), MainKesehatanPegawaiContract.View {

    /**
     * Request code for the employee picker; onActivityResult handles only results that carry this
     * code.
     */
    private val OPEN_SISWA = 1008
    override fun startingUpActivity(savedInstanceState: Bundle?) {
        // renderView runs first, so the click listeners are attached before the presenter's
        // onViewCreated runs.
        renderView()
        presenter?.onViewCreated()
    }


    override fun createPresenter(): MainKesehatanPegawaiPresenter = MainKesehatanPegawaiPresenter(this, this)
    override fun createLayout(): Int = R.layout.activity_main_pegawai


    private fun renderView() {
        findViewById<MaterialButton>(R.id.btn_save).setOnClickListener {
            presenter?.onCheck()
        }

        findViewById<TextView>(R.id.et_siswa).setOnClickListener {
            openChooseSiswa()
        }

        findViewById<ImageView>(R.id.btn_delete_siswa).setOnClickListener {
            // The delete icon sends null to updateSiswa, the same call that receives a picked
            // Staff in onActivityResult.
            presenter?.updateSiswa(null)
        }
    }

    private fun setupToolbar() {
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.title = "Cari Pegawai"
            actionBar.elevation = 0f
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the picker is handled. Cancelled picks and other request codes do
        // nothing beyond the super call.
        if (requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                toast(this, this, "Data not found")
                return
            }
            if (data.getSerializableExtra("data") == null) {
                toast(this, this, "Data not found")
                return
            }

            // The cast assumes the picker returns a Staff in the "data" extra; a null extra was
            // already turned away above.
            val get = data.getSerializableExtra("data") as Staff
            // A Staff without phone_number gets the same toast as a missing extra and never
            // reaches the presenter.
            if (get.phone_number == null) {
                toast(this, this, "Data not found")
                return
            }
            presenter?.updateSiswa(get)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is set up in onResume, so its title and up button are applied again each
        // time the screen returns to the foreground.
        setupToolbar()
    }

    override fun openChooseSiswa() {
        startActivityForResult(Intent(this, ChoosePegawaiActivity::class.java), OPEN_SISWA)
    }

    override fun prosesSantri(nis: String?, id: String?) {
        startActivity(Intent(this, ListKesehatanActivity::class.java).apply {
            // nis goes out as "phone_number" and id as "full_name", which are the keys
            // ListKesehatanActivity receives.
            putExtra("phone_number", nis)
            putExtra("full_name", id)
        })
    }

    override fun setSiswaName(name: String?) {
        findViewById<TextView>(R.id.et_siswa).text = name
    }

    override fun showMessage(code: Int, message: String?) {
        // The loading dialog is closed first, whichever branch follows. Codes for a missing user,
        // maintenance or a required update lead to their screens. Any other code shows the message
        // as a toast, and a null message shows nothing.
        hideLoadingDialog()
        when (code) {
            RestException.CODE_USER_NOT_FOUND -> {
                restartLoginActivity()
            }

            RestException.CODE_MAINTENANCE -> {
                openMaintenanceActivity()
            }

            RestException.CODE_UPDATE_APP -> {
                openUpdateActivity()
            }

            else -> {
                message?.apply {
                    toast(this@MainKesehatanPegawaiActivity, this@MainKesehatanPegawaiActivity, this)
                }
            }
        }
    }

}
