package id.ralrivik.android.utils

import android.content.Context
import id.ralrivik.android.R

/**
 * App-wide constants. The backend's base URL is the string resource base_url, unless the session
 * settings hold another one (key KEY_BASE_URL), which is how a run points the app at another host.
 */
object AppConstant {
    const val KEY_BASE_URL = "base_url"

    fun getBaseUrl(context: Context): String =
        AppSession.preferences(context).getString(KEY_BASE_URL, null) ?: context.getString(R.string.base_url)

    /** Pages of the backend's site, relative to the base URL. */
    object URL {
        const val PRIVACY = "page/privacy"
        const val TERM = "page/terms"
        const val ABOUT = "page/about"
        const val PREMIUM = "page/premium"
    }

    /** Extras of the web page screen. */
    object Webview {
        const val TITLE = "title"
        const val URL = "url"
    }

    /** Request codes. */
    object Code {
        val CODE_FILTER_DATE_SELL = 201
    }

    object CURRENCY {
        val currencyData = "Rp "
    }

    object DECIMAL {
        @JvmStatic
        val decimalData = "No Decimal"
    }
}
