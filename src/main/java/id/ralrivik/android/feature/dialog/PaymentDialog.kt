/*
 * Builds an alert dialog around the payment layout, showing the stored transaction's real price in
 * currency form and a field for the amount paid. setData must run before the dialog is created,
 * because onCreateDialog reads the fields only once. The pay button checks the field; when it
 * holds text, the button reports to the host activity and closes the dialog.
 */
package id.ralrivik.android.feature.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import id.ralrivik.android.R
import id.ralrivik.android.models.transaction.DetailTransaction
import id.ralrivik.android.utils.AppConstant
import id.ralrivik.android.utils.Helper
import kotlinx.android.synthetic.main.dialog_payment.view.*

/**
 * Shows the transaction's total and takes the amount paid; the host activity, when it is a
 * Listener, hears the transaction, the type given to setData and the amount.
 */
class PaymentDialog : DialogFragment() {
    private var data: DetailTransaction? = null
    private var type: Int = 0

    interface Listener {
        fun onPay(data: DetailTransaction, type: Int, value: String)
    }

    companion object {
        fun newInstance() = PaymentDialog()
    }

    fun setData(data: DetailTransaction, type: Int) {
        this.data = data
        this.type = type
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_payment, null)
        view.tv_total.text = AppConstant.CURRENCY.currencyData + Helper.convertToCurrency(data?.real_price.orEmpty())
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.lbl_payment)
            .setView(view)
            .setPositiveButton(R.string.lbl_pay, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // The pay handler is attached once the dialog shows, replacing the builder's null
        // listener, so a blank amount leaves the dialog open instead of the builder's automatic
        // dismiss.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // The input is trimmed, so an entry of only spaces counts as empty and shows the
                // required error.
                val value = view.et_pay.text.toString().trim()
                if (value.isEmpty()) {
                    view.et_pay.error = getString(R.string.lbl_pay_required)
                    return@setOnClickListener
                }
                // With no transaction set, or an activity that is not a Listener, nothing is
                // reported, yet the dialog still closes.
                data?.let { (activity as? Listener)?.onPay(it, type, value) }
                dismiss()
            }
        }
        return dialog
    }
}
