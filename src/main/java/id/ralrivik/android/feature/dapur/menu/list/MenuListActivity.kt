/*
 * Shows the product list with swipe-to-refresh, live search, barcode scan and delete confirmation.
 * From it the user opens the add, edit, recipe, image and stock screens. The presenter loads,
 * searches and deletes, then reports back through setProducts, showSuccessMessage or
 * showErrorMessage. Each of those hides the loading dialog and the refresh spinner. Screens are
 * launched with request codes that onActivityResult uses to decide between reloading and opening
 * the edit page. Back and Home both lead to ManageStockActivity.
 */
package id.ralrivik.android.feature.dapur.menu.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.dapur.main.ManageStockActivity
import id.ralrivik.android.feature.dapur.menu.add.AddMenuActivity
import id.ralrivik.android.feature.dapur.menu.edit.EditMenuActivity
import id.ralrivik.android.feature.dapur.recipe.list.RecipeListActivity
import id.ralrivik.android.feature.display.DisplayActivity
import id.ralrivik.android.feature.scan.ScanCodeActivity
import id.ralrivik.android.models.product.Product
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast

import kotlinx.android.synthetic.main.activity_list_product.*

class MenuListActivity : BaseActivity<MenuListPresenter, MenuListContract.View>(), MenuListContract.View {

    // Request codes checked in onActivityResult; the image, recipe and stock screens also launch
    // with CODE_OPEN_ADD, so their results go through the add branch.
    private val CODE_OPEN_ADD = 1001
    private val CODE_OPEN_EDIT = 1002
    private val CODE_OPEN_SCAN = 1003

    val adapter = MenuListAdapter()
    // Assigned in renderView, and the refresh listener uses it, so renderView must run before any
    // refresh.
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    // Holds the last list from setProducts so setList can show it again without a reload.
    var list2: ArrayList<Product> = arrayListOf()

    override fun createLayout(): Int = R.layout.activity_list_product

    override fun createPresenter(): MenuListPresenter = MenuListPresenter(this, this)

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        // Views and listeners are set up before the presenter starts, so its first results have an
        // adapter to fill.
        renderView()
        presenter?.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    // The image string goes under both "data" and "img". Because it launches with CODE_OPEN_ADD, a
    // RESULT_OK reply that carries a Product opens the edit page.
    override fun onCheckDownload(images: String) {
        val intent = Intent(this, DisplayActivity::class.java)
        intent.putExtra("data", images)
        intent.putExtra("img", images)
        startActivityForResult(intent, CODE_OPEN_ADD)
    }

    private fun renderView() {
        sw_refresh.isRefreshing = false
        // Scroll state is reset before reloading, so the listener treats the fresh list as a new
        // start.
        sw_refresh.setOnRefreshListener { scrollListener.resetState()
            reloadData() }

        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_list.layoutManager = llm
        rv_list.adapter = adapter

        scrollListener = object : EndlessRecyclerViewScrollListener(llm) {
            override fun onFirstItemVisible(firstItem: Boolean) {
                // Refresh is allowed only at the top of a non-empty list; for example, at the top
                // with 0 items it stays disabled.
                sw_refresh.isEnabled = firstItem && adapter.itemCount > 0
            }

            // Reaching the end loads nothing more; rows come only from loadProducts or
            // searchProduct.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            }
        }

        rv_list.addOnScrollListener(scrollListener)

        adapter.setCallback(object : MenuListAdapter.ItemClickCallback {
            override fun onClick(data: Product) {
                openEditPage(data)
            }

            override fun onDelete(data: Product, position: Int) {
                val builder = AlertDialog.Builder(this@MenuListActivity)
                builder.setTitle("Info")
                builder.setMessage("Anda yakin ingin menghapus data ini?")
                // Not cancelable, so the user must pick YAKIN or BATAL.
                builder.setCancelable(false)
                builder.setPositiveButton("YAKIN") { dialog, i ->
                    dialog.dismiss()
                    // The loading dialog stays up until showSuccessMessage or showErrorMessage
                    // hides it. id_product and inc must be non-null.
                    showLoadingDialog()
                    presenter?.deleteProduct(data.id_product!!, position, data.inc!!)
                }
                builder.setNegativeButton("BATAL") { dialog, i ->
                    dialog.dismiss()
                }
                builder.show()
            }

            override fun onResep(data: Product) {
                openRecipePage(data)
            }

            override fun onImages(data: Product) {
                // Only products with a non-null img open the image screen.
                data.img?.let { onCheckDownload(it) }
            }
        })

        btn_add.setOnClickListener { openAddPage() }

    }

    private fun setupToolbar() {
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
            ab.title = getString(R.string.lbl_menu_masakan)
            ab.elevation = 0.0f
        }
    }

    override fun reloadData() {
        // The list is cleared and the spinner shown until setProducts or showErrorMessage stops
        // it.
        sw_refresh.isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadProducts()
    }

    override fun showSuccessMessage(warning: String?) {
        hideLoading()
        sw_refresh.isRefreshing = false
        if (warning != null) Toast.makeText(this, warning, Toast.LENGTH_SHORT).show()
        // After a successful action, such as a delete, the whole list is loaded again.
        reloadData()
    }

    override fun showErrorMessage(code: Int, msg: String) {
        hideLoading()
        sw_refresh.isRefreshing = false
        // These three codes leave for another screen; any other code shows msg as a toast.
        when (code) {
            RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            RestException.CODE_UPDATE_APP -> openUpdateActivity()
            else -> toast(this, msg)
        }
    }

    override fun setProducts(list: MutableList<Product>) {
        hideLoading()
        sw_refresh.isRefreshing = false
        // The cast needs an ArrayList; any other MutableList type throws ClassCastException.
        list2 = list as ArrayList<Product>
        adapter.setItems(list)
    }

    // Rebuilds the adapter from list2 without calling the presenter.
    fun setList(){
        adapter.clearAdapter()
        adapter.setItems(list2)
        adapter.notifyDataSetChanged()
    }

    override fun openEditPage(data: Product) {
        hideLoading()
        val intent = Intent(this, EditMenuActivity::class.java)
        intent.putExtra("data", data)
        startActivityForResult(intent, CODE_OPEN_EDIT)
    }

    override fun openAddPage() {
        val intent = Intent(this, AddMenuActivity::class.java)
        startActivityForResult(intent, CODE_OPEN_ADD)
    }

    override fun openRecipePage(data: Product) {
        val intent = Intent(this, RecipeListActivity::class.java)
        intent.putExtra("data", data)
        intent.putExtra("id_product", data.id_product)
        intent.putExtra("detail", data.name_product)
        startActivityForResult(intent, CODE_OPEN_ADD)
    }

    override fun mainMenu() {
        val intent = Intent(this, ManageStockActivity::class.java)
        startActivityForResult(intent, CODE_OPEN_ADD)
    }

    override fun openScanPage() {
        val intent = Intent(this, ScanCodeActivity::class.java)
        startActivityForResult(intent, CODE_OPEN_SCAN)
    }

    fun hideLoading() {
        hideLoadingDialog()
    }

    // Does not call super, so this activity is not finished here; the stock screen is started
    // instead.
    override fun onBackPressed() {
        mainMenu()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                mainMenu()
            }
            R.id.action_scan -> presenter?.onCheckScan()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // when runs only the first matching branch, so CODE_OPEN_ADD is handled by its own branch
        // below.
        when (requestCode) {
            CODE_OPEN_SCAN -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let { intent ->
                        intent.getStringExtra("data")?.let { code ->
                            showLoadingDialog()
                            presenter?.searchByBarcode(code)
                        }
                    }
                }
            }

            CODE_OPEN_ADD -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        reloadData()
                    } else {
                        // With no Product under "data" the list reloads; if the add screen returns
                        // a Product, its edit page opens instead.
                        if (data.getSerializableExtra("data") == null) reloadData()
                        else {
                            var product = data.getSerializableExtra("data") as Product
                            openEditPage(product)
                        }
                    }
                }
            }

            // Only CODE_OPEN_EDIT reaches this branch, because CODE_OPEN_ADD already matched
            // above.
            CODE_OPEN_ADD, CODE_OPEN_EDIT -> {
                if (resultCode == Activity.RESULT_OK) reloadData()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search_scan, menu)
        val searchMenuItem = menu.findItem(R.id.action_search)
        val searchView = searchMenuItem.actionView as SearchView
        searchView.queryHint = getString(R.string.lbl_search_menu)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false lets the SearchView handle submit its own way; searching is
                // already driven by text changes.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Every text change, including clearing to "", empties the list, shows the spinner
                // and asks the presenter to search.
                adapter.clearAdapter()
                sw_refresh.isRefreshing = true
                presenter?.searchProduct(newText)
                return false
            }
        })

        // Returning true makes the inflated menu show.
        return true
    }
}
