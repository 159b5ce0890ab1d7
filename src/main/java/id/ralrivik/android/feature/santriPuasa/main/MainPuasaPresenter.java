/*
 * Coordinates the Puasa screen. It holds the selection state (date, chosen entry, option list) and
 * starts requests through its own interactor. As that interactor's output, it turns the returned
 * Puasa lists into view updates. loadData fills the view from the first returned record.
 * onCheckStore fetches the list and opens a chooser built from it. onCheck validates two strings
 * before letting the view move on, and every API failure ends in showMessage.
 */
package id.ralrivik.android.feature.santriPuasa.main;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.puasa.Puasa;
import id.ralrivik.android.models.puasa.PuasaRestModel;
import id.ralrivik.android.models.siswa.Siswa;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MainPuasaPresenter extends BasePresenter<MainPuasaContract.View> implements MainPuasaContract.Presenter, MainPuasaContract.InteractorOutput {
    private final Context context;
    private MainPuasaInteractor interactor;
    private final MainPuasaContract.View view;
    private Siswa siswa;
    private Puasa jenis;
    /**
     * The last entry chosen from the chooser. It is null until setSelectedStaff runs and is handed
     * back to openStaff as the preselected item.
     */
    private DialogModel staff;
    private PuasaRestModel restModel;
    /**
     * Starts empty and is replaced by a fresh list on each non-empty store response.
     */
    private ArrayList<DialogModel> staffs;
    private CalendarDay date;

    public CalendarDay getSelectedDate() {
        return this.date;
    }

    public void setSelectedDate(CalendarDay calendarDate) {
        this.date = calendarDate;
    }

    public void updateSiswa(Siswa siswa) {
    }

    public void updateTahfidz(Puasa santri) {
    }

    /**
     * The entry is stored before its value is checked. If the value is null, checkNotNull throws
     * after the field has already changed, and the view is not updated.
     */
    public void setSelectedStaff(DialogModel staff) {
        this.staff = staff;
        MainPuasaContract.View view = this.getView();
        String value = staff.getValue();
        Intrinsics.checkNotNull(value);
        view.setTahfidzDate(value);
    }

    public final Context getContext() {
        return this.context;
    }

    public MainPuasaPresenter(Context context, MainPuasaContract.View view) {
        super();
        this.context = context;
        this.view = view;
        // Passing this as output routes the interactor's success and failure callbacks back into
        // this presenter.
        this.interactor = new MainPuasaInteractor((MainPuasaContract.InteractorOutput)this);
        this.restModel = new PuasaRestModel(context);
        this.staffs = new ArrayList();
    }

    public void onViewCreated() {
    }

    public final MainPuasaContract.View getView() {
        return this.view;
    }
    public void loadData() {
        this.interactor.callGetDataAPI((Context)this.context, this.restModel);
    }

    public void onCheckStore() {
        if (this.staffs.isEmpty()) {
            this.interactor.callGetStoressAPI((Context)this.context, this.restModel);
        } else {
            this.interactor.callGetStoressAPI((Context)this.context, this.restModel);
        }

    }

    /**
     * The date is checked before waktu. An empty or whitespace-only date gives "Tanggal harus
     * dipilih" whatever waktu holds. A valid date with a waktu of only spaces gives "Jenis Puasa
     * harus dipilih". Only when both contain non-whitespace text does the view's onNext run.
     */
    public void onCheck(String dates, String waktu) {
        if (!StringsKt.isBlank(dates) &&  dates.length()!=0) {
            if (!StringsKt.isBlank(waktu) && waktu.length()!=0){
                getView().onNext(dates, waktu);
            }else {
                getView().showMessage(999, "Jenis Puasa harus dipilih");
            }
        } else {
            getView().showMessage(999, "Tanggal harus dipilih");
        }
    }
    /**
     * Cancels any request still running, so no callback reaches the view after teardown.
     */
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    /**
     * An empty list only shows "No Data". Otherwise only the first record is used: its date and id
     * go to setData, and a null id throws at checkNotNull.
     */
    public void onSuccessGetData(List<Puasa> resp) {
        if (resp.isEmpty()) {
            getView().showMessage(999, "No Data");
            return;
        }
        String idPuasa = resp.get(0).getId_puasa();
        Intrinsics.checkNotNull(idPuasa);
        getView().setData(resp.get(0).getDate(), idPuasa);
    }

    /**
     * Each Puasa becomes one option with id from id_puasa and text from jenis_puasa, in response
     * order. Three records give three options.
     */
    public void onSuccessGetStore(List<Puasa> resp) {
        if (resp.isEmpty()) {
            getView().showMessage(999, "No Data");
        } else {
            this.staffs = new ArrayList();
            Iterator iterator = resp.iterator();
            while(iterator.hasNext()) {
                Puasa puasa = (Puasa) iterator.next();
                DialogModel dialogModel1 = new DialogModel();
                dialogModel1.setId(puasa.getId_puasa());
                dialogModel1.setValue(puasa.getJenis_puasa());
                this.staffs.add(dialogModel1);
            }

            getView().openStaff("Jenis Puasa", this.staffs,  staff);
        }

    }

    /**
     * Closes the view with code -1.
     */
    public void onSuccessAdd(String resp) {
        getView().onClose(-1);
    }

    /**
     * Code and message arrive already mapped by the interactor: the REST code, or 999 for other
     * errors.
     */
    public void onFailedAPI(int code, String msg) {
        getView().showMessage(code, msg);
    }
}
