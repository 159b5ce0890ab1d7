package id.ralrivik.android.ui.ext

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Shows message as a short toast. Java calls it as CustomExtKt.toast(owner, context, message).
 */
fun Any.toast(context: Context, message: String?) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** The same toast, called with its owner as the first argument. */
@JvmName("toastOf")
fun toast(owner: Any, context: Context, message: String?) = owner.toast(context, message)

/** The same toast, from a fragment. */
fun Fragment.toast(message: String?) = toast(requireContext(), message)

/** Shows text that may hold simple HTML markup. Java calls it as CustomExtKt.htmlText(view, text). */
fun android.widget.TextView.htmlText(text: String) {
    this.text = androidx.core.text.HtmlCompat.fromHtml(text, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY)
}
