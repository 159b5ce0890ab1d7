/*
 * Shows a searchable, pull-to-refresh list of raw materials and opens a stock history screen for
 * the tapped one. The activity is the view side of a presenter pair: startingUpActivity wires the
 * list widgets and then tells the presenter to start, and the presenter answers through
 * setProducts, showErrorMessage or showSuccessMessage. Each of these three callbacks stops the
 * refresh spinner and hides the loading dialog. Reloads and search queries empty the adapter
 * before asking the presenter again, so new results replace the old ones rather than being
 * appended.
 */
package id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.data.DataHistoryActivity
import id.ralrivik.android.models.rawMaterial.RawMaterial
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast

class StockHistoryListActivity : BaseActivity<StockHistoryListPresenter, StockHistoryListContract.View>(),
    StockHistoryListContract.View {

    /**
     * Assigned in renderView, which startingUpActivity runs first, before any pull-to-refresh can
     * reach resetState.
     */
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    val adapter = StockHistoryListAdapter()
    var list2: ArrayList<RawMaterial> = arrayListOf()

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated()
    }

    private fun renderView() {
        // Pull-to-refresh resets the scroll listener's paging state before reloading, so the
        // scroll position is not carried over into the fresh list.
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).setOnRefreshListener {
            scrollListener.resetState()
            reloadData()
        }


        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        scrollListener = object : EndlessRecyclerViewScrollListener(manager) {
            override fun onFirstItemVisible(visible: Boolean) {
                // Refresh is enabled only while the first row is visible and the list has items.
                // With an itemCount of 0 it stays disabled even at the top.
                findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isEnabled = visible && adapter.itemCount > 0
            }

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {}
        }
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(scrollListener)

        // Tapping a row opens the history screen for that raw material.
        adapter.setCallback(object : StockHistoryListAdapter.ItemClickCallback {
            override fun onClick(data: RawMaterial) {
                openEditPage(data)
            }

        })

    }

    /**
     * Shows the spinner and empties the list before asking the presenter for data. The list is
     * filled again when setProducts arrives.
     */
    override fun reloadData() {
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadProducts()
    }

    override fun setProducts(list: List<RawMaterial>) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        adapter.setItems(list)
    }

    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        // A user-not-found code sends the user back to login, and the maintenance and update codes
        // open their own screens. Any other code shows msg as a toast.
        if (code == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else if (code == RestException.CODE_MAINTENANCE) {
            openMaintenanceActivity()
        } else if (code == RestException.CODE_UPDATE_APP) {
            openUpdateActivity()
        } else {
            toast(this, msg)
        }
    }

    /**
     * Success always ends with a full reload so the list reflects the change. A null message only
     * skips the toast.
     */
    override fun showSuccessMessage(msg: String?) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
        reloadData()
    }

    override fun openEditPage(data: RawMaterial) {
        hideLoadingDialog()
        var id = data.id_raw_material

        // The same raw material id is sent under both the "data" and "id_product" extras.
        var intent = Intent(this, DataHistoryActivity::class.java).apply {
            putExtra("data", id)
            putExtra("id_product", id)
        }
        startActivityForResult(intent, CODE_OPEN_EDIT)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is set up again on every resume, not once at creation.
        setupToolbar()
    }

    private fun setupToolbar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.lbl_stock_history_title)
            elevation = 0f
        }
    }

    /**
     * Request code for the history screen. onActivityResult does not compare request codes.
     */
    private val CODE_OPEN_EDIT = 1002
    private val CODE_OPEN_SCAN = 1003

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_search_one, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = getString(R.string.lbl_search_product)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Every change to the query text, including clearing it, empties the list, shows the
            // spinner and sends the new text to the presenter. Returning false leaves SearchView's
            // default handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                adapter.clearAdapter()
                findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = true
                presenter?.searchProduct(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes this screen, but the item is still passed on to the superclass.
        if (item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told about destruction after the activity's own teardown.
        presenter?.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK, whatever request code it came with, reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            reloadData()
        }
    }

    /**
     * This activity is passed for both constructor arguments.
     */
    override fun createPresenter(): StockHistoryListPresenter = StockHistoryListPresenter(this, this)

    override fun createLayout(): Int = R.layout.activity_list_stock_opname

}
