package id.ralrivik.android.feature.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.prolificinteractive.materialcalendarview.CalendarDay
import id.ralrivik.android.R
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/**
 * Picks one day between min and max (either may be null for no bound), starting at selected or
 * today. The host activity, when it is a Listener, hears the pick with the code given to setData.
 */
class SingleDateDialog : DialogFragment() {
    private var selected: CalendarDay? = null
    private var min: LocalDate? = null
    private var max: LocalDate? = null
    private var code: Int = 0

    interface Listener {
        fun onDateClicked(selected: CalendarDay?, code: Int)
    }

    companion object {
        fun newInstance() = SingleDateDialog()
    }

    fun setData(selected: CalendarDay?, min: LocalDate?, max: LocalDate?, code: Int) {
        this.selected = selected
        this.min = min
        this.max = max
        this.code = code
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val picker = DatePicker(requireContext())
        min?.let { picker.minDate = millis(it) }
        max?.let { picker.maxDate = millis(it) }
        // A start outside the range is held at its nearest end.
        val start = (selected?.date ?: LocalDate.now()).let { day ->
            min?.takeIf { day < it } ?: max?.takeIf { day > it } ?: day
        }
        picker.updateDate(start.year, start.monthValue - 1, start.dayOfMonth)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.lbl_choose_date)
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val day = CalendarDay.from(LocalDate.of(picker.year, picker.month + 1, picker.dayOfMonth))
                (activity as? Listener)?.onDateClicked(day, code)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun millis(date: LocalDate) = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
}
