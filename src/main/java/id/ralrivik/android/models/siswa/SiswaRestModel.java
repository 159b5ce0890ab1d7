/*
 * Gathers the student endpoints for lists and search, savings, tahfidz halaqah, lesson attendance,
 * report cards, meals, activities, fasting and dormitory attendance. Each public method forwards
 * its arguments unchanged to the same-named Api method from getRestInterface and passes the result
 * to unwrap, which by its types turns the RestResponse stream into its payload. The GET reads
 * answer lists of Siswa, except getSiswaKelas, which answers Rapor. Each POST answers one Message.
 * Many names begin with get even for POSTs, so the annotation, not the name, shows whether a call
 * writes data.
 */
package id.ralrivik.android.models.siswa;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.rapor.Rapor;
import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Backend calls of the Siswa screens.
 */
public class SiswaRestModel extends RestModel<SiswaRestModel.Api> {

    public interface Api {
        /**
         * page is an Integer, so null sends no page parameter. The two searches below take no page
         * at all.
         */
        @GET("siswa")
        Observable<RestResponse<List<Siswa>>> getSiswa(@Header("Authorization") String token, @Query("page") Integer page);

        /**
         * Free-text search, with the text sent under search.
         */
        @GET("siswa/search")
        Observable<RestResponse<List<Siswa>>> searchSiswa(@Header("Authorization") String token, @Query("search") String search);

        /**
         * Looks up by code rather than free text. The answer is still a list, so callers pick the
         * element they need.
         */
        @GET("siswa/scan")
        Observable<RestResponse<List<Siswa>>> searchSiswaScan(@Header("Authorization") String token, @Query("code") String code);
        /**
         * jenis is sent unchanged. getSantriTransaksiSearch and getTransaksiSantri send a jenis
         * under the same name.
         */
        @GET("tabungan/siswa")
        Observable<RestResponse<List<Siswa>>> getDataKeuangan(@Header("Authorization") String token, @Query("jenis") String jenis);

        /**
         * Same jenis filter as getDataKeuangan, narrowed by the search text.
         */
        @GET("tabungan/search")
        Observable<RestResponse<List<Siswa>>> getSantriTransaksiSearch(@Header("Authorization") String token, @Query("search") String search, @Query("jenis") String jenis);

        /**
         * The wrapper's transaksi argument travels under the form name nominal. A null catatan is
         * left out of the form.
         */
        @FormUrlEncoded
        @POST("tabungan/transaksi")
        Observable<RestResponse<Message>> getTransaksiSantri(@Header("Authorization") String token, @Field("id_siswa") String id_siswa, @Field("jenis") String jenis, @Field("nominal") String transaksi, @Field("catatan") String catatan);

        /**
         * Reads one dormitory's savings list, selected by id_asrama.
         */
        @GET("tabungan/asrama")
        Observable<RestResponse<List<Siswa>>> getTabunganAsrama(@Header("Authorization") String token, @Query("id_asrama") String id_asrama);

        /**
         * Same path and same date and waktu queries as getJadwalPengampu, so the two send
         * identical requests.
         */
        @GET("tahfidz/halaqah")
        Observable<RestResponse<List<Siswa>>> getJadwalTahfidz(@Header("Authorization") String token, @Query("date") String date, @Query("waktu") String waktu);

        /**
         * Shares its path with getAbsenPengampuTahfidz. That method posts the same fields minus
         * id_kelas, so only the presence of id_kelas tells the two requests apart.
         */
        @FormUrlEncoded
        @POST("tahfidz/halaqah/absen")
        Observable<RestResponse<Message>> getAbsenTahfidz(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_kelas") String id_kelas, @Field("status") String status, @Field("date") String date, @Field("waktu") String waktu);

        /**
         * Posts nis and id_kelas. getDeleteHalaqah posts the same two fields to the delete path,
         * so only the path separates adding from deleting.
         */
        @FormUrlEncoded
        @POST("tahfidz/halaqah/santri")
        Observable<RestResponse<Message>> getSantriTahfidz(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_kelas") String id_kelas);

        /**
         * Posts only date and waktu, with no student. This is the same pair that getJadwalTahfidz
         * sends as queries.
         */
        @FormUrlEncoded
        @POST("tahfidz/halaqah/pengampu")
        Observable<RestResponse<Message>> getAbsenPengampu(@Header("Authorization") String token, @Field("date") String date, @Field("waktu") String waktu);

        /**
         * Same two fields as getSantriTahfidz, sent to halaqah/delete instead.
         */
        @FormUrlEncoded
        @POST("tahfidz/halaqah/delete")
        Observable<RestResponse<Message>> getDeleteHalaqah(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_kelas") String id_kelas);

        /**
         * Takes the same three ids that getAbsenGuru posts. Here they go as queries.
         */
        @GET("siswa/jadwal")
        Observable<RestResponse<List<Siswa>>> getJadwal(@Header("Authorization") String token, @Query("id_kelas") String id_kelas, @Query("id_mapel") String id_mapel, @Query("id_timetable") String id_timetable);

        /**
         * Posts one student's status for an id_kelas and id_mapel. status is sent exactly as
         * given, with no check here.
         */
        @FormUrlEncoded
        @POST("siswa/absen")
        Observable<RestResponse<Message>> getAbsen(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_kelas") String id_kelas, @Field("id_mapel") String id_mapel, @Field("status") String status);

        /**
         * No nis and no status are sent. The three ids alone make up the form.
         */
        @FormUrlEncoded
        @POST("siswa/absen-guru")
        Observable<RestResponse<Message>> getAbsenGuru(@Header("Authorization") String token, @Field("id_kelas") String id_kelas, @Field("id_mapel") String id_mapel, @Field("id_timetable") String id_timetable);

        /**
         * Sends nothing beyond the token.
         */
        @GET("siswa/kelas")
        Observable<RestResponse<List<Siswa>>> getKelas(@Header("Authorization") String token);

        /**
         * Reads from a siswa path but answers Rapor rows. A null nis leaves that query out.
         */
        @GET("siswa/rapor")
        Observable<RestResponse<List<Rapor>>> getSiswaKelas(@Header("Authorization") String token, @Query("id_kelas") String id_kelas, @Query("nis") String nis);

        /**
         * Attendance report for one class, filtered by id_kelas only.
         */
        @GET("laporan/absen")
        Observable<RestResponse<List<Siswa>>> getLaporanAbsen(@Header("Authorization") String token, @Query("id_kelas") String id_kelas);
        /**
         * Meal list for a date and waktu. The two posts below send the same waktu.
         */
        @GET("makan/santri")
        Observable<RestResponse<List<Siswa>>> getJadwalMakan(@Header("Authorization") String token, @Query("date") String date, @Query("waktu") String waktu);

        /**
         * Posts a student's id_siswa, not nis, together with waktu.
         */
        @FormUrlEncoded
        @POST("makan/absen")
        Observable<RestResponse<Message>> getSantriMakan(@Header("Authorization") String token, @Field("id_siswa") String id_siswa, @Field("waktu") String waktu);

        /**
         * Same waktu as getSantriMakan, but it posts free search text in place of an id_siswa.
         */
        @FormUrlEncoded
        @POST("makan/absen/search")
        Observable<RestResponse<Message>> getSantriMakanSearch(@Header("Authorization") String token, @Field("search") String search, @Field("waktu") String waktu);

        /**
         * Activity list for a date and type. The two posts below send the same type.
         */
        @GET("kegiatan/santri")
        Observable<RestResponse<List<Siswa>>> getJadwalKegiatan(@Header("Authorization") String token, @Query("date") String date, @Query("type") String type);

        /**
         * Posts id_siswa and type, mirroring getSantriMakan with type in place of waktu.
         */
        @FormUrlEncoded
        @POST("kegiatan/absen")
        Observable<RestResponse<Message>> getSantriKegiatan(@Header("Authorization") String token, @Field("id_siswa") String id_siswa, @Field("type") String type);

        /**
         * Posts search text and type instead of an id_siswa.
         */
        @FormUrlEncoded
        @POST("kegiatan/absen/search")
        Observable<RestResponse<Message>> getSantriKegiatanSearch(@Header("Authorization") String token, @Field("search") String search, @Field("type") String type);

        /**
         * Same path and queries as getJadwalTahfidz, so the two send identical requests.
         */
        @GET("tahfidz/halaqah")
        Observable<RestResponse<List<Siswa>>> getJadwalPengampu(@Header("Authorization") String token, @Query("date") String date, @Query("waktu") String waktu);

        /**
         * Same path as getAbsenTahfidz but without an id_kelas field.
         */
        @FormUrlEncoded
        @POST("tahfidz/halaqah/absen")
        Observable<RestResponse<Message>> getAbsenPengampuTahfidz(@Header("Authorization") String token, @Field("nis") String nis, @Field("status") String status, @Field("date") String date, @Field("waktu") String waktu);

        /**
         * id_puasa shares its name with the Puasa field listed by PuasaRestModel.jenisPuasa.
         */
        @GET("puasa/santri")
        Observable<RestResponse<List<Siswa>>> getJadwalPuasa(@Header("Authorization") String token, @Query("date") String date, @Query("id_puasa") String id_puasa);

        /**
         * Six form fields, including both nis and id_kelas, sent with the date and id_puasa of the
         * fasting list.
         */
        @FormUrlEncoded
        @POST("puasa/absen")
        Observable<RestResponse<Message>> getAbsenPuasa(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_kelas") String id_kelas, @Field("status") String status, @Field("date") String date, @Field("id_puasa") String id_puasa);

        /**
         * Dormitory student list selected by id_asrama.
         */
        @GET("asrama/santri")
        Observable<RestResponse<List<Siswa>>> getAsrama(@Header("Authorization") String token, @Query("id_asrama") String id_asrama);

        /**
         * Posts one student's status for an id_asrama, sent as given.
         */
        @FormUrlEncoded
        @POST("asrama/absen")
        Observable<RestResponse<Message>> getAbsenAsrama(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_asrama") String id_asrama, @Field("status") String status);

        /**
         * Posts only id_asrama, with no student field.
         */
        @FormUrlEncoded
        @POST("asrama/keamanan")
        Observable<RestResponse<Message>> getAbsenKeamanan(@Header("Authorization") String token, @Field("id_asrama") String id_asrama);
    }

    /**
     * Context and Api.class go to RestModel. The methods below reach Api only through
     * getRestInterface.
     */
    public SiswaRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Siswa>> getSiswa(String token, Integer page) {
        return unwrap(getRestInterface().getSiswa(token, page));
    }

    public Observable<List<Siswa>> searchSiswa(String token, String search) {
        return unwrap(getRestInterface().searchSiswa(token, search));
    }

    public Observable<List<Siswa>> searchSiswaScan(String token, String code) {
        return unwrap(getRestInterface().searchSiswaScan(token, code));
    }

    public Observable<List<Siswa>> getDataKeuangan(String token, String jenis) {
        return unwrap(getRestInterface().getDataKeuangan(token, jenis));
    }

    public Observable<List<Siswa>> getSantriTransaksiSearch(String token, String search, String jenis) {
        return unwrap(getRestInterface().getSantriTransaksiSearch(token, search, jenis));
    }

    /**
     * Order matters: transaksi is the fourth parameter and becomes nominal, and catatan is the
     * fifth. A swap still compiles.
     */
    public Observable<Message> getTransaksiSantri(String token, String id_siswa, String jenis, String transaksi, String catatan) {
        return unwrap(getRestInterface().getTransaksiSantri(token, id_siswa, jenis, transaksi, catatan));
    }

    public Observable<List<Siswa>> getTabunganAsrama(String token, String id_asrama) {
        return unwrap(getRestInterface().getTabunganAsrama(token, id_asrama));
    }

    public Observable<List<Siswa>> getJadwalTahfidz(String token, String date, String waktu) {
        return unwrap(getRestInterface().getJadwalTahfidz(token, date, waktu));
    }

    /**
     * After the token come nis, id_kelas, status, date and waktu in that order, all positional
     * strings, so a swapped pair still compiles.
     */
    public Observable<Message> getAbsenTahfidz(String token, String nis, String id_kelas, String status, String date, String waktu) {
        return unwrap(getRestInterface().getAbsenTahfidz(token, nis, id_kelas, status, date, waktu));
    }

    public Observable<Message> getSantriTahfidz(String token, String nis, String id_kelas) {
        return unwrap(getRestInterface().getSantriTahfidz(token, nis, id_kelas));
    }

    public Observable<Message> getAbsenPengampu(String token, String date, String waktu) {
        return unwrap(getRestInterface().getAbsenPengampu(token, date, waktu));
    }

    public Observable<Message> getDeleteHalaqah(String token, String nis, String id_kelas) {
        return unwrap(getRestInterface().getDeleteHalaqah(token, nis, id_kelas));
    }

    /**
     * Three positional ids. Keep them in the same order that getAbsenGuru uses.
     */
    public Observable<List<Siswa>> getJadwal(String token, String id_kelas, String id_mapel, String id_timetable) {
        return unwrap(getRestInterface().getJadwal(token, id_kelas, id_mapel, id_timetable));
    }

    public Observable<Message> getAbsen(String token, String nis, String id_kelas, String id_mapel, String status) {
        return unwrap(getRestInterface().getAbsen(token, nis, id_kelas, id_mapel, status));
    }

    public Observable<Message> getAbsenGuru(String token, String id_kelas, String id_mapel, String id_timetable) {
        return unwrap(getRestInterface().getAbsenGuru(token, id_kelas, id_mapel, id_timetable));
    }

    public Observable<List<Siswa>> getKelas(String token) {
        return unwrap(getRestInterface().getKelas(token));
    }

    /**
     * Return type is List<Rapor>, unlike the other reads here.
     */
    public Observable<List<Rapor>> getSiswaKelas(String token, String id_kelas, String nis) {
        return unwrap(getRestInterface().getSiswaKelas(token, id_kelas, nis));
    }

    public Observable<List<Siswa>> getLaporanAbsen(String token, String id_kelas) {
        return unwrap(getRestInterface().getLaporanAbsen(token, id_kelas));
    }

    public Observable<List<Siswa>> getJadwalMakan(String token, String date, String waktu) {
        return unwrap(getRestInterface().getJadwalMakan(token, date, waktu));
    }

    /**
     * Takes id_siswa, whereas getSantriMakanSearch takes search text. Both are sent with waktu.
     */
    public Observable<Message> getSantriMakan(String token, String id_siswa, String waktu) {
        return unwrap(getRestInterface().getSantriMakan(token, id_siswa, waktu));
    }

    public Observable<Message> getSantriMakanSearch(String token, String search, String waktu) {
        return unwrap(getRestInterface().getSantriMakanSearch(token, search, waktu));
    }

    public Observable<List<Siswa>> getJadwalKegiatan(String token, String date, String type) {
        return unwrap(getRestInterface().getJadwalKegiatan(token, date, type));
    }

    public Observable<Message> getSantriKegiatan(String token, String id_siswa, String type) {
        return unwrap(getRestInterface().getSantriKegiatan(token, id_siswa, type));
    }

    public Observable<Message> getSantriKegiatanSearch(String token, String search, String type) {
        return unwrap(getRestInterface().getSantriKegiatanSearch(token, search, type));
    }

    public Observable<List<Siswa>> getJadwalPengampu(String token, String date, String waktu) {
        return unwrap(getRestInterface().getJadwalPengampu(token, date, waktu));
    }

    /**
     * Has no id_kelas parameter, unlike getAbsenTahfidz, although both post to
     * tahfidz/halaqah/absen.
     */
    public Observable<Message> getAbsenPengampuTahfidz(String token, String nis, String status, String date, String waktu) {
        return unwrap(getRestInterface().getAbsenPengampuTahfidz(token, nis, status, date, waktu));
    }

    public Observable<List<Siswa>> getJadwalPuasa(String token, String date, String id_puasa) {
        return unwrap(getRestInterface().getJadwalPuasa(token, date, id_puasa));
    }

    /**
     * Six positional strings ending in date and id_puasa. Keep them in the same order as
     * Api.getAbsenPuasa.
     */
    public Observable<Message> getAbsenPuasa(String token, String nis, String id_kelas, String status, String date, String id_puasa) {
        return unwrap(getRestInterface().getAbsenPuasa(token, nis, id_kelas, status, date, id_puasa));
    }

    public Observable<List<Siswa>> getAsrama(String token, String id_asrama) {
        return unwrap(getRestInterface().getAsrama(token, id_asrama));
    }

    public Observable<Message> getAbsenAsrama(String token, String nis, String id_asrama, String status) {
        return unwrap(getRestInterface().getAbsenAsrama(token, nis, id_asrama, status));
    }

    /**
     * Needs only the token and id_asrama.
     */
    public Observable<Message> getAbsenKeamanan(String token, String id_asrama) {
        return unwrap(getRestInterface().getAbsenKeamanan(token, id_asrama));
    }
}
