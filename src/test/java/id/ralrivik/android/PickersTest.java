package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.ralrivik.android.device.CameraFeed;
import id.ralrivik.android.feature.choose.ChooseActivity;
import id.ralrivik.android.feature.choose.jenisHafalan.ChooseJenisHafalanActivity;
import id.ralrivik.android.feature.choose.pegawai.ChoosePegawaiActivity;
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity;
import id.ralrivik.android.feature.choose.unit.ChooseUnitActivity;
import id.ralrivik.android.feature.display.DisplayActivity;
import id.ralrivik.android.feature.maps.MapActivity;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.staff.Staff;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.unit.Unit;
import id.ralrivik.android.utils.PermissionUtil;

/** The shared pickers and the scanner, started as their callers start them, and their answers. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn("ustadz", "rahasia");
    }

    private static void search(Activity activity, String text) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    /** Taps the first row and returns what the picker answered under "data". */
    private static Serializable pickFirst(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getSerializableExtra("data");
    }

    @Test
    public void theStudentPickerPagesSearchesAndAnswersTheStudent() {
        ChooseSiswaActivity picker = Robolectric.buildActivity(ChooseSiswaActivity.class).setup().get();
        StandIn.waitFor(() -> picker.getAdapter().getItemCount() == 10);
        ((RecyclerView) picker.findViewById(R.id.rv_list)).scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitFor(() -> picker.getAdapter().getItemCount() == 14);

        search(picker, "fatimah");
        StandIn.waitFor(() -> picker.getAdapter().getItemCount() == 1);
        Siswa siswa = (Siswa) pickFirst(picker);
        assertEquals("2024003", siswa.getNis());
        assertEquals("Fatimah Azzahra", siswa.getNama_lengkap());
    }

    @Test
    public void aScannedCodeFindsTheStudent() {
        shadowOf((android.app.Application) StandIn.context()).grantPermissions(Manifest.permission.CAMERA);
        ChooseSiswaActivity picker = Robolectric.buildActivity(ChooseSiswaActivity.class).setup().get();
        picker.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(ScanCodeActivity.class, shadowOf(scan).getIntentClass());
        shadowOf(picker).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", "2024005"));
        StandIn.waitFor(() -> picker.getAdapter().getItemCount() == 1);
        assertEquals("Umar Abdullah", ((Siswa) pickFirst(picker)).getNama_lengkap());
    }

    @Test
    public void withoutTheCameraPermissionTheScannerAsksForIt() {
        ChooseSiswaActivity picker = Robolectric.buildActivity(ChooseSiswaActivity.class).setup().get();
        picker.findViewById(R.id.btn_scan).performClick();
        assertEquals(picker.getString(R.string.reason_permission_camera), ShadowToast.getTextOfLatestToast());
        // The permission is asked for instead.
        assertEquals(PermissionUtil.REQUEST_CODE, shadowOf(picker).getNextStartedActivityForResult().requestCode);
    }

    /** A PNG file showing a QR code of text. */
    static File qrImage(String text) throws Exception {
        File image = File.createTempFile("code", ".png");
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage png = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) png.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        ImageIO.write(png, "png", image);
        return image;
    }

    @Test
    public void theImageViewerShowsTheImage() throws Exception {
        String path = qrImage("foto").getPath();
        Intent intent = new Intent(StandIn.context(), DisplayActivity.class).putExtra("data", path).putExtra("img", path);
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
        ImageView image = display.findViewById(R.id.iv_image);
        StandIn.waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The picture, not the small placeholder shown when loading fails.
        assertTrue(image.getDrawable().getIntrinsicWidth() >= 200);
    }

    @Test
    public void theScannerAnswersTheDecodedText() throws Exception {
        CameraFeed.frame = qrImage("2024007").getPath();
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("2024007", shadowOf(scanner).getResultIntent().getStringExtra("data"));
    }

    private static <A extends ChooseActivity<?>> Serializable pick(Class<A> type, String text) {
        A picker = Robolectric.buildActivity(type).setup().get();
        StandIn.waitFor(() -> picker.getAdapter().getItemCount() > 1);
        search(picker, text);
        StandIn.waitFor(() -> picker.getAdapter().getItemCount() == 1);
        return pickFirst(picker);
    }

    @Test
    public void theHafalanPickerAnswersTheType() {
        Tahfidz jenis = (Tahfidz) pick(ChooseJenisHafalanActivity.class, "muraj");
        assertEquals("Murajaah", jenis.getJenis_tahfidz());
        assertEquals("2", jenis.getId_tahfidz());
    }

    @Test
    public void theStaffPickerAnswersTheStaffMember() {
        assertEquals("081311122233", ((Staff) pick(ChoosePegawaiActivity.class, "karim")).getPhone_number());
    }

    @Test
    public void theUnitPickerAnswersTheUnit() {
        assertEquals("liter", ((Unit) pick(ChooseUnitActivity.class, "lit")).getName_unit());
    }

    private static MapActivity openMap(String key) {
        Intent intent = new Intent(StandIn.context(), MapActivity.class).putExtra("data", key).putExtra("key", key);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        StandIn.waitFor(() -> ((TextView) map.findViewById(R.id.tv_position)).length() > 0);
        return map;
    }

    @Test
    public void theMapShowsTheStaffMembersLastPosition() {
        MapActivity map = openMap("peg-2");
        assertEquals("Siti Aminah", ((TextView) map.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("-7.5568, 110.831", ((TextView) map.findViewById(R.id.tv_position)).getText().toString());
        map.findViewById(R.id.btn_open_map).performClick();
        assertEquals("geo:-7.5568,110.831?q=-7.5568,110.831(Siti%20Aminah)", shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void aStaffMemberWithNoPositionYetSaysSo() {
        MapActivity map = openMap("peg-4");
        assertEquals(map.getString(R.string.lbl_position_unknown), ((TextView) map.findViewById(R.id.tv_position)).getText().toString());
    }
}
