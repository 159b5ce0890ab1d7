package id.ralrivik.android.feature.choose.pegawai

import id.ralrivik.android.R
import id.ralrivik.android.feature.choose.ChooseActivity
import id.ralrivik.android.models.staff.Staff
import id.ralrivik.android.models.staff.StaffRestModel

/**
 * Picks a staff member; answers the Staff under "data".
 */
class ChoosePegawaiActivity : ChooseActivity<Staff>() {
    override val titleRes = R.string.lbl_choose_pegawai

    override fun load(token: String, search: String?) = StaffRestModel(this).getPegawai(token, search)

    override fun lines(item: Staff) = Pair(item.full_name, item.phone_number)
}
