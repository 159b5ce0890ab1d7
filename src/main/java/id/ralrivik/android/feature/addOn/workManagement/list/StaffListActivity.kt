/*
 * Shows Staff records in a pull-to-refresh list with a live search box, and opens MapActivity for
 * a tapped staff member. reloadData clears the adapter and asks the presenter to load; each change
 * to the search text clears it and asks the presenter to search. Both paths are answered through
 * setData or showErrorMessage. renderView must run first, since it assigns the lateinit
 * scrollListener that the refresh gesture resets. A RESULT_OK from the map screen reloads the full
 * list.
 */
package id.ralrivik.android.feature.addOn.workManagement.list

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
import id.ralrivik.android.feature.maps.MapActivity
import id.ralrivik.android.models.staff.Staff
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast

class StaffListActivity : BaseActivity<StaffListPresenter, StaffListContract.View>(),
    StaffListContract.View {
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    val adapter: StaffListAdapter = StaffListAdapter()
    /**
     * Used only to launch MapActivity; onActivityResult does not check the request code.
     */
    private val CODE_OPEN_TRACK: Int = 1002

    private fun renderView() {
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).setOnRefreshListener {
            scrollListener.resetState()
            reloadData()
        }

        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // set layout manager
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
        // set adapter
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // initialize scroll for dynamic loading
        scrollListener = object : EndlessRecyclerViewScrollListener(manager) {
            // Left empty, so no further pages are requested; each load or search delivers its full
            // list through setData.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            }

            override fun onFirstItemVisible(isVisible: Boolean) {
                // Refresh is allowed only while the first row is visible and the list is not
                // empty.
                findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isEnabled = isVisible && adapter.itemCount > 0
            }
        }
        // pasang scroller ke recycler view
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(scrollListener)
        // pasang adapter callback
        adapter.setCallback(object : StaffListAdapter.ItemClickCallback {
            override fun onClick(data: Staff) {
                openTrackPage(data)
            }
        })
    }

    private fun setupToolbar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.lbl_tracking_staff) as CharSequence?
            elevation = 0f
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child returning RESULT_OK reloads the full list, which also replaces any filtered
        // search results.
        if (resultCode == Activity.RESULT_OK) {
            reloadData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search_one, menu)
        val item = menu.findItem(R.id.action_search)
        // The cast assumes action_search in menu_search_one carries an androidx SearchView; any
        // other action view throws ClassCastException here.
        val searchView = item.actionView as SearchView
        // Configure the search info and add any event listeners
        searchView.queryHint = getString(R.string.lbl_search_staff)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on each text change.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Fires on every change, including clearing the box to an empty string. Typing
                // "abc" sends three searches: "a", "ab" and "abc".
                adapter.clearAdapter()
                findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = true
                getPresenter()?.search(newText)
                return false
            }

        })
        // Returning true makes the menu show.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter()?.onDestroy()
    }

    override fun onOptionsItemSelected(item:MenuItem):Boolean{
        when(item.itemId){
            // Home finishes the activity, but the method still returns the result of super.
            android.R.id.home-> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    //----------------------------------- override function
    override fun createLayout(): Int = R.layout.activity_list_staffwork

    override fun createPresenter() = StaffListPresenter(this, this)

    override fun startingUpActivity(bundle: Bundle?) {
        renderView()
        getPresenter()?.onViewCreated()
    }

    override fun openTrackPage(data: Staff) {
        // The same key goes out under both "data" and "key".
        val key = data.key
        val intent = Intent(this, MapActivity::class.java).apply {
            putExtra("data", key)
            putExtra("key", key)
        }
        startActivityForResult(intent, CODE_OPEN_TRACK)
    }

    override fun reloadData() {
        // The spinner stays on until setData or showErrorMessage turns it off.
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = true
        adapter.clearAdapter()
        getPresenter()?.loadData()
    }

    override fun setData(list: List<Staff>) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        adapter.setItems(list)
    }

    /**
     * The three RestException codes go to login, maintenance or update screens; any other code is
     * shown as a toast.
     */
    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        if (code == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else if (code == RestException.CODE_MAINTENANCE) {
            openMaintenanceActivity()
        } else if (code == RestException.CODE_UPDATE_APP) {
            openUpdateActivity()
        } else toast(this, this, msg)
    }

    /**
     * Reloads after showing the message, so the spinner comes back on until the new list arrives.
     */
    override fun showSuccessMessage(msg: String?) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        msg?.let { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
        reloadData()
    }
}
