package id.ralrivik.android.feature.kepengasuhan.penilaian.detail

/**
 * Posted (sticky) after an assessment is approved or rejected, so a list can reload.
 */
class ReloadEvent(val reload: Boolean)
