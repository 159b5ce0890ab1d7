package id.ralrivik.android.utils

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

/**
 * Formatting helpers: dates in Indonesian, amounts with dot grouping.
 */
object Helper {
    private val locale = Locale("in", "ID")

    /** Rewrites date from the pattern `from` to the pattern `to`; an unreadable date stays as it is. */
    fun getDateFormat(context: Context, date: String, from: String, to: String): String =
        getAbbreviatedFromDateTime(date, from, to)

    fun getAbbreviatedFromDateTime(date: String, from: String, to: String): String = try {
        SimpleDateFormat(to, locale).format(SimpleDateFormat(from, locale).parse(date)!!)
    } catch (e: Exception) {
        date
    }

    /** 1250000 gives "1.250.000"; a text that is no number stays as it is. */
    fun convertToCurrency(value: String): String =
        value.trim().toBigDecimalOrNull()?.let { convertToCurrency(it) } ?: value

    fun convertToCurrency(value: Number): String =
        DecimalFormat("#,###.##", DecimalFormatSymbols(locale)).format(value)

    /**
     * Lets an amount have at most digitsBefore digits before its decimal point and digitsAfter
     * after it.
     */
    class DecimalDigitsInputFilter(digitsBefore: Int, digitsAfter: Int) : InputFilter {
        private val pattern = Pattern.compile("[0-9]{0,$digitsBefore}+((\\.[0-9]{0,$digitsAfter})?)||(\\.)?")

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
            return if (pattern.matcher(result).matches()) null else ""
        }
    }
}
