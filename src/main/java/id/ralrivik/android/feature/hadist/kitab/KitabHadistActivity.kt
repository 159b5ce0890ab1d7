/*
 * Shows a paged, searchable list of Surah items for the kitab named in the launching intent, with
 * a presenter doing the loading and reporting back through the view contract. renderView wires
 * pull-to-refresh, the endless scroll listener and item clicks. Reaching the list end posts a
 * delayed next-page load on pageHandler. Refresh, search and reload cancel those pending posts and
 * clear the adapter before asking the presenter again. Replies arrive in setData or setNews, and
 * errors are routed by code to login, maintenance or update screens, or to a toast.
 */
package id.ralrivik.android.feature.hadist.kitab

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.models.surah.Surah
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast
import kotlinx.android.synthetic.main.activity_list_dzikir.*

class KitabHadistActivity : BaseActivity<KitabHadistPresenter, KitabHadistContract.View>(), KitabHadistContract.View {

    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    // One queue for delayed page loads; removeCallbacksAndMessages(null) drops every pending load
    // so a stale page cannot land after the list was cleared.
    private val pageHandler = Handler()
    private var recyclerVisiblePosition: Int = 0
    val adapter = KitabHadistAdapter()
    // Keeps the last list from setNews so setList can put it back into the adapter.
    var list2 : ArrayList<Surah> = ArrayList()
    private val CODE_OPEN_EDIT = 102

    private fun renderView() {
        sw_refresh.isRefreshing = false
        sw_refresh.setOnRefreshListener {
            // Resets the listener's page tracking so it starts over, matching the page 1 request
            // that reloadData makes.
            scrollListener.resetState()
            reloadData()
        }
        // recycler view & adapter
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_list.layoutManager = linearLayoutManager
        rv_list.adapter = adapter

        // scroll listener & implement load more
        scrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onFirstItemVisible(visible: Boolean) {
                // Pull-to-refresh is allowed only while the top item is visible and the list is
                // non-empty, so a downward swipe mid-list scrolls instead of refreshing.
                sw_refresh.isEnabled = visible && adapter.itemCount > 0
            }

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Asks for the page after the one the listener reports, e.g. 1 becomes 2, and the
                // request is delayed by 1000 ms.
                val nextPage = page + 1
                pageHandler.postDelayed({
                    presenter?.loadNews(nextPage)
                }, 1000)
            }
        }
        rv_list.addOnScrollListener(scrollListener)

        // set callback
        adapter.setCallback(object : KitabHadistAdapter.ItemClickCallback {
            override fun onClick(data: Surah) {
                openViewNewsPage(data)
            }
        })

    }

    private fun setupToolbar() {
        // Title comes from the "name" extra and is null if the extra is absent.
        val title = intent.getStringExtra("name")
        supportActionBar?.apply {
            AppUtils.configureActionBar(this, true, true, title, 0f)
        }
    }

    fun hideLoading() {
        hideLoadingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result triggers a full reload, whatever the request code.
        if (resultCode == Activity.RESULT_OK)
            reloadData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = getString(R.string.lbl_search_hadist)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Runs on every text change, not only on submit: pending page loads are cancelled
                // first so they cannot mix into the search results. Returning false leaves the
                // SearchView's default handling in place.
                pageHandler.removeCallbacksAndMessages(null)
                adapter.clearAdapter()
                sw_refresh.isRefreshing = true
                presenter?.search(newText)

                return false
            }
        })

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the action bar is rebuilt from the intent each time.
        setupToolbar()
    }

    override fun reloadData() {
        sw_refresh.isRefreshing = true
        // Pending page posts are cancelled before clearing, then loading restarts at page 1.
        pageHandler.removeCallbacksAndMessages(null)
        adapter.clearAdapter()
        presenter?.loadNews(1)
    }

    override fun setData(list: List<Surah>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        adapter.setItems(list)
    }

     fun setList(){
        adapter.clearAdapter()
        adapter.setItems(list2)
        adapter.notifyDataSetChanged()
    }

    override fun setNews(list: List<Surah>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // Requires the presenter to pass an ArrayList; the cast throws otherwise.
        list2 = list as ArrayList
        adapter.setItems(list)
    }

    override fun showErrorMessage(code: Int, message: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        when (code) {
            RestException.CODE_USER_NOT_FOUND -> {
                restartLoginActivity()
            }
            RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            RestException.CODE_UPDATE_APP  -> openUpdateActivity()
            else -> {
                message?.let {
                    toast(this, this, it)
                }
            }
        }
    }

    override fun showSuccessMessage(message: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        if (message != null) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        // After a success message the whole list reloads from page 1.
        reloadData()
    }

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        // Must run before the presenter starts, so the adapter and the lateinit scrollListener
        // exist before any callback or refresh uses them.
        renderView()
        presenter?.onViewCreated()
    }

    override fun createPresenter() = KitabHadistPresenter(this, this)

    override fun createLayout() = R.layout.activity_list_dzikir

    override fun getKitab(): String? {
        // Returns null if the intent carries no "kitab" extra.
        return intent.getStringExtra("kitab")
    }

    override fun openViewNewsPage(data: Surah) {
    }
}
