package id.ralrivik.android.feature.choose.jenisHafalan

import id.ralrivik.android.R
import id.ralrivik.android.feature.choose.ChooseActivity
import id.ralrivik.android.models.tahfidz.Tahfidz
import id.ralrivik.android.models.tahfidz.TahfidzRestModel

/**
 * Picks a memorisation type; answers the Tahfidz (id_tahfidz, jenis_tahfidz) under "data".
 */
class ChooseJenisHafalanActivity : ChooseActivity<Tahfidz>() {
    override val titleRes = R.string.lbl_choose_jenis_hafalan

    override fun load(token: String, search: String?) = TahfidzRestModel(this).getJenisHafalan(token, search)

    override fun lines(item: Tahfidz) = Pair(item.jenis_tahfidz, null)
}
