package id.ralrivik.android.utils

import java.io.File

/**
 * Image file helpers.
 */
object ImageUtil {
    /** The file's size in kilobytes, 0 for a missing file. */
    fun getSizeFile(path: String): Int = (File(path).length() / 1024).toInt()
}
