/*
 * Shows each shared dialog fragment inside Host, a bare activity that implements all four listener
 * interfaces and stores what its last callback received. Each test shows one dialog as a caller
 * would, idles the main looper so the fragment transaction runs, presses a button or list entry,
 * then reads Host's fields. Because code is written by every callback, each host shows only one
 * dialog.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

import id.ralrivik.android.feature.dialog.BottomDialog;
import id.ralrivik.android.feature.dialog.PaymentDialog;
import id.ralrivik.android.feature.dialog.PriceDialog;
import id.ralrivik.android.feature.dialog.SingleDateDialog;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.transaction.DetailTransaction;

/** The shared dialogs, shown as their callers show them, and what they tell their host. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * The activity the dialogs are shown in. Its fields start as null or 0 and hold the last
     * answer.
     */
    public static class Host extends AppCompatActivity
            implements SingleDateDialog.Listener, BottomDialog.Listener, PaymentDialog.Listener, PriceDialog.Listener {
        CalendarDay date;
        DialogModel item;
        DetailTransaction.Data row;
        String paid;
        /**
         * Written by all four callbacks: the payment type, the price code, the date code and the
         * list position.
         */
        int code;

        @Override
        public void onPay(DetailTransaction data, int type, String value) {
            paid = value;
            code = type;
        }

        @Override
        public void onPriceSaved(DetailTransaction.Data data, int code) {
            row = data;
            this.code = code;
        }

        @Override
        public void onDateClicked(CalendarDay selected, int code) {
            date = selected;
            this.code = code;
        }

        @Override
        public void onItemClicked(DialogModel data, int position) {
            item = data;
            code = position;
        }
    }

    private static Host pickDate(LocalDate selected) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
        // Passes the selected day, the first allowed day (2024-05-01), the last allowed day
        // (2024-05-31) and code 7. The first idle shows the dialog; the second runs what the
        // positive button posted.
        dialog.setData(CalendarDay.from(selected), LocalDate.of(2024, 5, 1), LocalDate.of(2024, 5, 31), 7);
        dialog.show(host.getSupportFragmentManager(), "SingleDateDialog");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void theDateDialogAnswersThePickedDayAndTheCode() {
        Host host = pickDate(LocalDate.of(2024, 5, 10));
        assertEquals(LocalDate.of(2024, 5, 10), host.date.getDate());
        assertEquals(7, host.code);
    }

    @Test
    public void aDayPastTheLastAllowedOneIsHeldAtIt() {
        // A selection of 2024-06-15 falls after the last allowed day and comes back as 2024-05-31.
        assertEquals(LocalDate.of(2024, 5, 31), pickDate(LocalDate.of(2024, 6, 15)).date.getDate());
    }

    private static DialogModel model(String id, String value) {
        DialogModel model = new DialogModel();
        model.setId(id);
        model.setValue(value);
        return model;
    }

    @Test
    public void theListDialogSearchesAndAnswersTheTappedChoice() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<DialogModel> list = new ArrayList<>();
        list.add(model("1", "Pagi"));
        list.add(model("2", "Siang"));
        list.add(model("3", "Sore"));
        BottomDialog dialog = BottomDialog.Companion.newInstance();
        // Title "Waktu", code 1, the three choices, and list.get(1) preselected, so Siang is
        // checked at position 1.
        dialog.setData("Waktu", 1, list, list.get(1));
        dialog.show(host.getSupportFragmentManager(), "storeDialog");
        shadowOf(Looper.getMainLooper()).idle();

        ListView choices = dialog.getView().findViewById(R.id.lv_list);
        assertEquals(1, choices.getCheckedItemPosition());
        ((EditText) dialog.getView().findViewById(R.id.et_search)).setText("sor");
        assertEquals(1, choices.getAdapter().getCount());
        // After "sor" only Sore remains. Clicking filtered position 0 answers id "3" and code 2,
        // which is Sore's index in the full list, not 0 and not the dialog's code 1.
        choices.performItemClick(null, 0, 0);
        assertEquals("3", host.item.getId());
        assertEquals(2, host.code);
    }

    @Test
    public void thePaymentDialogAnswersTheAmountPaid() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PaymentDialog dialog = PaymentDialog.Companion.newInstance();
        // The transaction's real_price is 45000, and the dialog's code is 2.
        dialog.setData(new Gson().fromJson("{\"real_price\":\"45000\"}", DetailTransaction.class), 2);
        dialog.show(host.getSupportFragmentManager(), "PaymentDialog");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        // With the amount empty, onPay is not called, so paid stays null.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty amount is refused and the dialog stays.
        assertEquals(null, host.paid);
        ((EditText) shown.findViewById(R.id.et_pay)).setText("50000");
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("50000", host.paid);
        assertEquals(2, host.code);
    }

    @Test
    public void thePriceDialogAnswersTheRowWithItsNewPrice() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PriceDialog dialog = PriceDialog.Companion.newInstance();
        // A row priced 15000 is shown with code 1; the test enters 14000, which the host must
        // receive as the row's new price.
        dialog.setData(new Gson().fromJson("{\"name_product\":\"Beras\",\"price\":\"15000\"}", DetailTransaction.Data.class), 1, true);
        dialog.show(host.getSupportFragmentManager(), "CommentDialog");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        ((EditText) shown.findViewById(R.id.et_price)).setText("14000");
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("14000", host.row.getPrice());
        assertEquals(1, host.code);
    }
}
