package id.ralrivik.android.rest.entity

/**
 * An error answer of the backend: errorCode is the envelope's status, message its text.
 */
class RestException(val errorCode: Int, message: String?) : Exception(message) {
    companion object {
        val CODE_USER_NOT_FOUND = 401
        val CODE_UPDATE_APP = 426
        val CODE_MAINTENANCE = 503
    }
}
