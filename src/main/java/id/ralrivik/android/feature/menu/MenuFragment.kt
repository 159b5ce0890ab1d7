/*
 * Fragment for a menu screen that turns taps on its rows into launches of account, data list,
 * password, fingerprint, camera and web pages, and hands profile loading and logout to
 * MenuPresenter. The presenter calls back through the MenuContract.View methods here to fill in
 * the profile header, hide or show the premium section by role, and report errors. The host
 * activity must implement MenuClick, which onAttach checks. initAction must run before any
 * callback that touches _view. Result codes from launched pages either reload the profile or ask
 * the host to load the store.
 */
package id.ralrivik.android.feature.menu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseFragment
import id.ralrivik.android.feature.camera.registerCamera.CameraActivity
import id.ralrivik.android.feature.dataBerkasPegawai.list.BerkasPegawaiListActivity
import id.ralrivik.android.feature.dataKeluarga.list.DataKeluargaListActivity
import id.ralrivik.android.feature.dataPendidikan.list.DataPendidikanListActivity
import id.ralrivik.android.feature.fingerPrint.registerFingerprint.FingerPrintActivity
import id.ralrivik.android.feature.setting.account.AccountActivity
import id.ralrivik.android.feature.setting.password.PasswordActivity
import id.ralrivik.android.feature.webview.WebViewActivity
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast
import id.ralrivik.android.utils.AppConstant
import id.ralrivik.android.utils.glide.GlideApp

class MenuFragment : BaseFragment<MenuPresenter, MenuContract.View>(), MenuContract.View {

    /**
     * Root view stored by initAction; it is lateinit, so a presenter callback that arrives before
     * initAction throws UninitializedPropertyAccessException.
     */
    private lateinit var _view: View
    private var context: Context? = null
    /**
     * Host activity seen as MenuClick, set in onAttach and cleared in onDetach, so a result that
     * arrives after detach skips loadStore through the safe call.
     */
    private var onMenu: MenuClick? = null

    /**
     * Request codes matched in onActivityResult. The family, education and document list pages
     * also use codeProfile, so an OK result from any of them reloads the profile as well.
     */
    private val codeProfile = 1001
    private val codeStore = 1002

    companion object {
        @JvmStatic
        fun newInstance(): MenuFragment {
            val fragment = MenuFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Callback the host activity must provide; it runs only when a codeStore request returns
     * RESULT_OK.
     */
    interface MenuClick {
        fun loadStore()
    }

    override fun onCreateLayout(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_menu, parent, false)
    }

    /**
     * Keeps the view before renderView so the listeners and later callbacks have a root to search,
     * then lets the presenter start its work.
     */
    override fun initAction(view: View) {
        _view = view
        renderView()

        getPresenter()?.onViewCreated()
    }

    override fun createPresenter(): MenuPresenter {
        // The hosting activity is cast to Context; a null activity makes this cast throw.
        return MenuPresenter(activity as Context, this)
    }

    override fun loadProfile() {
        getPresenter()?.loadProfile()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws at attach time, so a host that does not implement MenuClick fails at once rather
        // than on the first store result.
        if (context is MenuClick) {
            onMenu = context
        } else {
            throw RuntimeException("$context must implement MenuClick")
        }

        // Keeps the attached context in a nullable field.
        this.context = context
    }

    @SuppressLint("SetTextI18n")
    private fun renderView() {
        val info = "v1.0.3"

        _view.findViewById<TextView>(R.id.tv_version).text = info
        _view.findViewById<LinearLayout>(R.id.ll_account).setOnClickListener { openProfilePage() }
        _view.findViewById<LinearLayout>(R.id.btn_account).setOnClickListener { openProfilePage() }
        _view.findViewById<LinearLayout>(R.id.btn_datakeluarga).setOnClickListener { openDatakeluargaPage() }
        _view.findViewById<LinearLayout>(R.id.btn_pendidikan).setOnClickListener { openDatapendidikanPage() }
        _view.findViewById<LinearLayout>(R.id.btn_berkas).setOnClickListener { openDataBerkasPegawaiPage() }
        _view.findViewById<LinearLayout>(R.id.btn_password).setOnClickListener { openPasswordPage() }
        _view.findViewById<LinearLayout>(R.id.btn_fingerprintd).setOnClickListener { openFingerPrintPage() }
        _view.findViewById<LinearLayout>(R.id.btn_camera).setOnClickListener { openCameraPage() }
        // The premium URL is read from the presenter when the row is tapped, not when the
        // listeners are set.
        _view.findViewById<LinearLayout>(R.id.btn_premium).setOnClickListener { openWebviewPage("Premium", getPresenter()?.premiumUrl!!) }
        _view.findViewById<LinearLayout>(R.id.btn_privacy).setOnClickListener { openWebviewPage(getString(R.string.lbl_setting_privacy_title), AppConstant.URL.PRIVACY) }
        _view.findViewById<LinearLayout>(R.id.btn_terms).setOnClickListener { openWebviewPage(getString(R.string.lbl_setting_term_title), AppConstant.URL.TERM) }
        _view.findViewById<LinearLayout>(R.id.btn_help).setOnClickListener { openWebviewPage(getString(R.string.lbl_about), AppConstant.URL.ABOUT) }
        // Logout is left entirely to the presenter.
        _view.findViewById<LinearLayout>(R.id.btn_logout).setOnClickListener { getPresenter()?.onLogout() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both the request code and RESULT_OK must match. A cancelled page, or any other code,
        // changes nothing.
        if (requestCode == codeProfile && resultCode == Activity.RESULT_OK) {
            getPresenter()?.loadProfile()
        } else if (requestCode == codeStore && resultCode == Activity.RESULT_OK) {
            onMenu?.loadStore()
        }
    }

    override fun onDetach() {
        super.onDetach()

        onMenu = null
        // The presenter is told to clean up when the fragment leaves its host, after the listener
        // reference is dropped.
        getPresenter()?.onDestroy()
    }

    override fun openProfilePage() {
        val intent = Intent(activity, AccountActivity::class.java)
        startActivityForResult(intent, codeProfile)
    }

    override fun openDatakeluargaPage() {
        val intent = Intent(activity, DataKeluargaListActivity::class.java)
        startActivityForResult(intent, codeProfile)
    }

    override fun openDatapendidikanPage() {
        val intent = Intent(activity, DataPendidikanListActivity::class.java)
        startActivityForResult(intent, codeProfile)
    }

    override fun openDataBerkasPegawaiPage() {
        val intent = Intent(activity, BerkasPegawaiListActivity::class.java)
        startActivityForResult(intent, codeProfile)
    }

    override fun openFingerPrintPage() {
        val intent = Intent(activity, FingerPrintActivity::class.java)
        startActivity(intent)
    }

    override fun openCameraPage() {
        val intent = Intent(activity, CameraActivity::class.java)
        startActivity(intent)
    }

    override fun openPasswordPage() {
        val intent = Intent(activity, PasswordActivity::class.java)
        startActivity(intent)
    }

    override fun openPaymentPage(url: String) {
        // Hands the URL to whatever app handles ACTION_VIEW. The flags start it as a new task and
        // document, apart from this app's task.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Title and URL travel as extras under the AppConstant.Webview keys.
     */
    override fun openWebviewPage(title: String, url: String) {
        val intent = Intent(activity, WebViewActivity::class.java).also {
            it.putExtra(AppConstant.Webview.TITLE, title)
            it.putExtra(AppConstant.Webview.URL, url)
        }
        startActivity(intent)
    }

    /**
     * The sales, other and admin role callbacks hide the premium section, while onMasterPage
     * leaves it unchanged.
     */
    override fun onSalesPage() {
        _view.findViewById<LinearLayout>(R.id.ll_premium).visibility = View.GONE
    }

    override fun onMasterPage() {}

    override fun onOtherPage() {
        _view.findViewById<LinearLayout>(R.id.ll_premium).visibility = View.GONE
    }

    override fun onAdminPage() {
        _view.findViewById<LinearLayout>(R.id.ll_premium).visibility = View.GONE
    }

    /**
     * The premium offer is hidden for users who already have premium and shown for everyone else.
     */
    override fun onPremium(isPremium: Boolean) {
        if (isPremium) {
            _view.findViewById<LinearLayout>(R.id.ll_premium).visibility = View.GONE
        } else {
            _view.findViewById<LinearLayout>(R.id.ll_premium).visibility = View.VISIBLE
        }
    }

    /**
     * Both fields are blanked before new values are set, so a null name or phone shows empty text
     * instead of a value from an earlier call.
     */
    override fun setProfile(name: String?, phoneNumber: String?, photo: String?) {
        // clear
        _view.findViewById<TextView>(R.id.tv_name).text = ""
        _view.findViewById<TextView>(R.id.tv_phone).text = ""

        // set
        name?.let { _view.findViewById<TextView>(R.id.tv_name).text = it }
        phoneNumber?.let { _view.findViewById<TextView>(R.id.tv_phone).text = it }

        // A null or failing photo URL shows the user drawable, which also appears while loading.
        // The image is center-cropped first and then clipped to a circle.
        GlideApp.with(requireActivity()).load(photo)
            .error(R.drawable.user)
            .placeholder(R.drawable.user)
            .transform(CenterCrop(), CircleCrop())
            .into(_view.findViewById<ImageView>(R.id.iv_photo))
    }

    /**
     * Three RestException codes lead to the login, maintenance or update screens. Any other code
     * only shows msg as a toast.
     */
    override fun showErrorMessage(code: Int, msg: String) {
        when (code) {
            RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            RestException.CODE_UPDATE_APP -> openUpdateActivity()

            else -> toast(msg)
        }
    }
}
