/*
 * Declares the four roles of the memorisation edit screen. The View shows the form, opens the
 * student and type pickers, a date dialog and the waktu list, and either reports a message or
 * closes with a result code. The Presenter is driven by the View and holds the selected date. The
 * Interactor runs the edit and waktu-list requests against a TahfidzRestModel, and
 * InteractorOutput carries their results back.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.edit

import android.content.Context
import android.content.Intent

import com.prolificinteractive.materialcalendarview.CalendarDay

import id.ralrivik.android.base.BaseInteractorImpl
import id.ralrivik.android.base.BaseInteractorOutputImpl
import id.ralrivik.android.base.BasePresenterImpl
import id.ralrivik.android.base.BaseViewImpl
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.models.tahfidz.Tahfidz
import id.ralrivik.android.models.tahfidz.TahfidzRestModel

import org.threeten.bp.LocalDate

/**
 * Contract for editing a memorisation record. Kotlin, because the presenter fills the form with
 * named arguments.
 */
interface EditHalaqohContract {

    interface View : BaseViewImpl {
        fun onClose(code: Int)
        /**
         * Takes every form value as a separate string, so the presenter can fill all the fields in
         * one call.
         */
        fun onDataEdit(nama_siswa: String, id_jenis: String, waktu_hafalan: String, halaman: String, halaman_end: String, detail: String)
        fun openChooseJenis()
        fun openChooseSiswa()
        fun openSingleDatePickerDialog(on: CalendarDay?, min: LocalDate?, max: LocalDate?, minSelectableDate: Int)
        fun openStaff(title: String, list: List<DialogModel>, selected: DialogModel?)
        fun setIdkelas(value: String)
        fun setSiswaName(name: String?)
        fun setStaffName(value: String)
        fun setTahfidzName(name: String?)
        fun showMessage(code: Int, message: String?)
    }

    interface Presenter : BasePresenterImpl<View> {
        fun getSelectedDate(): CalendarDay?
        fun setSelectedDate(date: CalendarDay?)
        /**
         * The record id is not among these values. callEditAPI takes it separately as id_tahfidz.
         */
        fun onCheck(id_jenis: String, waktu_hafalan: String, halaman: String, halaman_end: String, detail: String)
        fun onCheckStore()
        fun onDestroy()
        fun onViewCreated(intent: Intent)
        fun setSelectedStaff(data: DialogModel)
        fun updateSiswa(siswa: Siswa?)
        fun updateTahfidz(jenis: Tahfidz?)
    }

    interface Interactor : BaseInteractorImpl {
        fun callEditAPI(context: Context, restModel: TahfidzRestModel, id_tahfidz: String, id_jenis: String, waktu_hafalan: String, halaman: String, halaman_end: String, detail: String)
        fun callGetStoressAPI(context: Context, restModel: TahfidzRestModel)
        fun onDestroy()
    }

    interface InteractorOutput : BaseInteractorOutputImpl {
        fun onFailedAPI(code: Int, msg: String)
        /**
         * EditHalaqohInteractor also calls this after a successful edit, passing the server's
         * message, which may be null.
         */
        fun onSuccessAdd(message: String?)
        fun onSuccessGetStore(list: List<Tahfidz>)
    }
}
