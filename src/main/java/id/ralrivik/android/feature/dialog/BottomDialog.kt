/*
 * Fills a ListView through a plain string adapter from a local filter function, refilling it
 * whenever the search text changes. setData has to run before the view is built, because
 * onCreateView only reads the stored fields. Row positions index the filtered list, while the
 * listener gets the position in the full list.
 */
package id.ralrivik.android.feature.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import id.ralrivik.android.R
import id.ralrivik.android.models.DialogModel
import kotlinx.android.synthetic.main.dialog_bottom.view.*

/**
 * A titled list of choices in a bottom sheet, with a search box when isSHowSearch is 1; the
 * current choice is marked. A tap tells the host activity, when it is a Listener, the choice and
 * its position in the list, and closes the sheet.
 */
class BottomDialog : BottomSheetDialogFragment() {
    private var title: String = ""
    // Only the value 1 shows the search box, and any other value hides it.
    private var isSHowSearch: Int = 0
    private var list: List<DialogModel> = emptyList()
    private var selected: DialogModel? = null

    interface Listener {
        fun onItemClicked(data: DialogModel, position: Int)
    }

    companion object {
        fun newInstance() = BottomDialog()
    }

    fun setData(title: String, isSHowSearch: Int, list: List<DialogModel>, selected: DialogModel?) {
        this.title = title
        this.isSHowSearch = isSHowSearch
        this.list = list
        this.selected = selected
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_bottom, container, false)
        view.tv_title.text = title
        // The rows currently displayed. ListView positions index this list, not the full list.
        var shown = list
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_single_choice)
        fun show(text: String) {
            // Keeps values containing the trimmed text, ignoring case. A null value counts as
            // empty, so it is listed only while the query is blank. For example, values Apel,
            // Jeruk and null with the query " ap " leave only Apel.
            shown = list.filter { it.value.orEmpty().contains(text.trim(), ignoreCase = true) }
            adapter.clear()
            adapter.addAll(shown.map { it.value.orEmpty() })
            view.lv_list.clearChoices()
            // Matched by id, so an item with a null id is never checked. The result is -1, and
            // nothing is checked, when the selected item is filtered out.
            val mark = shown.indexOfFirst { it.id != null && it.id == selected?.id }
            if (mark >= 0) view.lv_list.setItemChecked(mark, true)
        }
        view.lv_list.adapter = adapter
        view.et_search.visibility = if (isSHowSearch == 1) View.VISIBLE else View.GONE
        view.et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = show(s.toString())
        })
        // indexOf gives the first equal element of the full list. For example, with list Jeruk,
        // Apel and query ap, row 0 is Apel and the listener gets 1. The sheet closes even when the
        // activity is not a Listener.
        view.lv_list.setOnItemClickListener { _, _, position, _ ->
            val item = shown[position]
            selected = item
            (activity as? Listener)?.onItemClicked(item, list.indexOf(item))
            dismiss()
        }
        // Fills the list and marks the selection before the view is returned. The watcher alone
        // would leave the list empty until the user types.
        show("")
        return view
    }
}
