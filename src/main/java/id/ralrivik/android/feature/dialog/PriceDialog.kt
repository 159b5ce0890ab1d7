/*
 * Builds an alert dialog from the price layout and fills the name and price from the row given to
 * setData, which must run before the dialog is created. With editable false the price field is
 * disabled, but save still works and sends the price already shown.
 */
package id.ralrivik.android.feature.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import id.ralrivik.android.R
import id.ralrivik.android.models.transaction.DetailTransaction
import kotlinx.android.synthetic.main.dialog_price.view.*

/**
 * Shows a row's product and unit price, which can be changed when editable; on save the host
 * activity, when it is a Listener, hears the row with its new price and the code given to setData.
 */
class PriceDialog : DialogFragment() {
    private var data: DetailTransaction.Data? = null
    private var code: Int = 0
    private var editable: Boolean = false

    interface Listener {
        fun onPriceSaved(data: DetailTransaction.Data, code: Int)
    }

    companion object {
        fun newInstance() = PriceDialog()
    }

    fun setData(data: DetailTransaction.Data, code: Int, editable: Boolean) {
        this.data = data
        this.code = code
        this.editable = editable
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_price, null)
        view.tv_name.text = data?.name_product
        view.et_price.setText(data?.price)
        view.et_price.isEnabled = editable
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.lbl_price)
            .setView(view)
            .setPositiveButton(R.string.lbl_save, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // The save handler is attached on show rather than through the builder, so a blank price
        // can keep the dialog open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val price = view.et_price.text.toString().trim()
                if (price.isEmpty()) {
                    view.et_price.error = getString(R.string.lbl_price_required)
                    return@setOnClickListener
                }
                // With no row set, save only closes the dialog.
                data?.let {
                    // The object passed to setData is changed in place, so the caller's object
                    // already holds the new price before onPriceSaved runs.
                    it.price = price
                    (activity as? Listener)?.onPriceSaved(it, code)
                }
                dismiss()
            }
        }
        return dialog
    }
}
