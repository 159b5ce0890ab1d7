package id.ralrivik.android.feature.choose.unit

import id.ralrivik.android.R
import id.ralrivik.android.feature.choose.ChooseActivity
import id.ralrivik.android.models.unit.Unit
import id.ralrivik.android.models.unit.UnitRestModel

/**
 * Picks a unit of measure; answers the Unit under "data".
 */
class ChooseUnitActivity : ChooseActivity<Unit>() {
    override val titleRes = R.string.lbl_choose_unit

    override fun load(token: String, search: String?) = UnitRestModel(this).getUnit(token, search)

    override fun lines(item: Unit) = Pair(item.name_unit, null)
}
