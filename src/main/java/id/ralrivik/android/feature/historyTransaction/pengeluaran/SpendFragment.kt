/*
 * Fetches the spending list with the session token through SpendRestModel and shows it through an
 * inline adapter that reads the public items list directly. Each reload, whether from onResume or
 * a pull, disposes the request still running before starting a new one, and onDestroyView disposes
 * it as well, so at most one request is live. A success replaces items whole and refreshes the
 * list, while a failure stops the spinner and shows the error text.
 */
package id.ralrivik.android.feature.historyTransaction.pengeluaran

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import id.ralrivik.android.R
import id.ralrivik.android.models.spend.Spend
import id.ralrivik.android.models.spend.SpendRestModel
import id.ralrivik.android.ui.ext.toast
import id.ralrivik.android.utils.AppConstant
import id.ralrivik.android.utils.AppSession
import id.ralrivik.android.utils.Helper
import io.reactivex.disposables.Disposable

/**
 * The spending tab: every spending entry (what, how much, when, by whom), reloaded on each
 * return to the screen and on pull.
 */
class SpendFragment : Fragment() {
    /**
     * The adapter reads this list live, so any change to it must be followed by a notify call.
     */
    val items = mutableListOf<Spend>()
    private var request: Disposable? = null

    companion object {
        fun newInstance() = SpendFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_spend, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rv_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = items.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_list_spend, parent, false)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = items[position]
                holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
                holder.itemView.findViewById<TextView>(R.id.tv_total).text =
                    AppConstant.CURRENCY.currencyData + Helper.convertToCurrency(item.nominal)
                holder.itemView.findViewById<TextView>(R.id.tv_date).text = "${item.date} - ${item.staff}"
            }
        }
        view.findViewById<SwipeRefreshLayout>(R.id.sw_refresh).setOnRefreshListener { reloadData() }
    }

    override fun onResume() {
        super.onResume()
        // onResume comes after onViewCreated, so the view and the adapter exist by the first load.
        reloadData()
    }

    private fun reloadData() {
        // Without a view there is nothing to show, so no request starts.
        val refresh = view?.findViewById<SwipeRefreshLayout>(R.id.sw_refresh) ?: return
        refresh.isRefreshing = true
        request?.dispose()
        // The token is forced non-null, so a missing one throws before any request is made.
        request = SpendRestModel(requireContext()).getSpend(AppSession().getToken(requireContext())!!).subscribe({
            refresh.isRefreshing = false
            items.clear()
            items.addAll(it)
            view?.findViewById<RecyclerView>(R.id.rv_list)?.adapter?.notifyDataSetChanged()
        }, {
            refresh.isRefreshing = false
            // A null message shows as the text null.
            toast(it.message.toString())
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        request?.dispose()
    }
}
