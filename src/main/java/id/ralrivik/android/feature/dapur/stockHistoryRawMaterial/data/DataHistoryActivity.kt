/*
 * Shows the stock history of one raw material in a refreshable list, and ties that list to
 * DataHistoryPresenter. Startup attaches the adapter and the refresh listener, then hands the
 * intent to the presenter, which answers by calling reloadData. reloadData shows the spinner,
 * empties the adapter and asks the presenter to load. The answer arrives in setData or in
 * showErrorMessage, and both stop the spinner. Destroying the screen is passed on to the
 * presenter, which disposes the pending request.
 */
package id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.data

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.models.rawMaterial.RawMaterial
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast

/**
 * The stock history of one raw material; pull to refresh.
 */
class DataHistoryActivity : BaseActivity<DataHistoryPresenter, DataHistoryContract.View>(), DataHistoryContract.View {

    val adapter = DataHistoryAdapter()

    override fun createLayout(): Int = R.layout.activity_list_stock_opname

    override fun createPresenter(): DataHistoryPresenter = DataHistoryPresenter(this, this)

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // The title is a fixed string resource rather than an intent extra.
            title = getString(R.string.lbl_stock_history_title)
            elevation = 0f
        }
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).setOnRefreshListener { reloadData() }
        // This must follow the adapter and listener setup, because the presenter answers by
        // calling reloadData, which uses both.
        presenter?.onViewCreated(intent)
    }

    override fun reloadData() {
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = true
        // The adapter is emptied first because setData appends; without this a refresh would
        // repeat every entry.
        adapter.clearAdapter()
        presenter?.loadData()
    }

    override fun setData(list: List<RawMaterial>) {
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        adapter.setItems(list)
    }

    override fun showErrorMessage(code: Int, msg: String) {
        // The spinner stops on every error, whichever branch is taken below.
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        when (code) {
            RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            RestException.CODE_UPDATE_APP -> openUpdateActivity()
            else -> toast(this, msg)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes the screen, and the base class still receives the item.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This cancels the pending request, so no answer reaches the view after the screen is
        // gone.
        presenter?.onDestroy()
    }
}
