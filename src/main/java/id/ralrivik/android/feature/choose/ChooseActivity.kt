package id.ralrivik.android.feature.choose

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast
import id.ralrivik.android.utils.AppSession
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.activity_choose.*
import kotlinx.android.synthetic.main.item_choose.view.*
import java.io.Serializable

/**
 * A picker started with no extras: lists the items from the backend, the toolbar search narrows
 * them, and a tap answers RESULT_OK with the item under "data".
 */
abstract class ChooseActivity<T : Serializable> : BaseActivity<Any?, Any?>() {
    val adapter = Adapter()
    private val disposable = CompositeDisposable()

    abstract val titleRes: Int

    /** The items matching search (all of them when search is null). */
    abstract fun load(token: String, search: String?): Observable<List<T>>

    /** The row's two lines. */
    abstract fun lines(item: T): Pair<String?, String?>

    override fun createLayout() = R.layout.activity_choose

    override fun createPresenter(): Any? = null

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        supportActionBar?.let { AppUtils.configureActionBar(it, true, true, getString(titleRes), 0f) }
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        sw_refresh.setOnRefreshListener { search(null) }
        search(null)
    }

    private fun search(text: String?) {
        disposable.clear()
        sw_refresh.isRefreshing = true
        val token = AppSession().getToken(this) ?: return restartLoginActivity()
        disposable.add(load(token, text?.trim()?.ifEmpty { null }).subscribeWith(object : DisposableObserver<List<T>>() {
            override fun onNext(list: List<T>) {
                sw_refresh.isRefreshing = false
                adapter.items = list
                adapter.notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {
                sw_refresh.isRefreshing = false
                when ((e as? RestException)?.errorCode) {
                    RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
                    RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
                    RestException.CODE_UPDATE_APP -> openUpdateActivity()
                    else -> toast(this@ChooseActivity, e.message ?: "There is an error")
                }
            }

            override fun onComplete() {
            }
        }))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = false

            override fun onQueryTextChange(newText: String): Boolean {
                search(newText)
                return false
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<T> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_choose, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val (name, detail) = lines(item)
            holder.itemView.tv_name.text = name
            holder.itemView.tv_detail.apply {
                text = detail
                visibility = if (detail.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            holder.itemView.setOnClickListener {
                setResult(Activity.RESULT_OK, Intent().putExtra("data", item))
                finish()
            }
        }
    }
}
