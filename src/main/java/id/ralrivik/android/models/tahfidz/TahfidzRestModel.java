/*
 * Exposes the tahfidz, kepengasuhan and kegiatan endpoints. Every list read decodes into Tahfidz
 * and every write decodes into Message. Each public method forwards its arguments, in the same
 * order, to the Retrofit Api and unwraps the RestResponse envelope. Reads use GET query
 * parameters, writes are form-encoded POSTs, and all calls send the token as the Authorization
 * header. The parameters are nearly all Strings and are mapped by position, so swapping two
 * arguments still compiles but sends each value under the other's field name.
 */
package id.ralrivik.android.models.tahfidz;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.models.Message;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Backend calls of the tahfidz screens.
 */
public class TahfidzRestModel extends RestModel<TahfidzRestModel.Api> {

    public interface Api {
        /**
         * search is a query parameter that Retrofit drops when it is null, so null sends the jenis
         * request with no search parameter.
         */
        @GET("tahfidz/jenis")
        Observable<RestResponse<List<Tahfidz>>> getJenisHafalan(@Header("Authorization") String token, @Query("search") String search);

        /**
         * This lookup sends nothing but the token.
         */
        @GET("kepengasuhan/type")
        Observable<RestResponse<List<Tahfidz>>> typeKepengasuhan(@Header("Authorization") String token);

        /**
         * awal and akhir go out as query text unchanged; this layer does no formatting or
         * checking, so callers must pass them in the form the server reads.
         */
        @GET("kepengasuhan/penilaian")
        Observable<RestResponse<List<Tahfidz>>> getKepengasuhanPenilaian(@Header("Authorization") String token, @Query("awal") String awal, @Query("akhir") String akhir);

        /**
         * The single id argument is sent under the query name id_tahfidz, whereas the tahfidz
         * detail lookup further down uses the plain name id.
         */
        @GET("kepengasuhan/penilaian/detail")
        Observable<RestResponse<List<Tahfidz>>> getPenilaianKepengasuhan(@Header("Authorization") String token, @Query("id_tahfidz") String id);

        /**
         * The add sends id_jenis, nilai, nis, id_kelas and detail, the same field set as
         * addPenilaianSantri but posted to the kepengasuhan path.
         */
        @FormUrlEncoded
        @POST("kepengasuhan/penilaian/add")
        Observable<RestResponse<Message>> addPenilaianKepengasuhan(@Header("Authorization") String token, @Field("id_jenis") String id_jenis, @Field("nilai") String nilai, @Field("nis") String nis, @Field("id_kelas") String id_kelas, @Field("detail") String detail);

        /**
         * The edit names the entry by id_tahfidz and sends no nis or id_kelas, only id_jenis,
         * nilai and detail with the id.
         */
        @FormUrlEncoded
        @POST("kepengasuhan/penilaian/edit")
        Observable<RestResponse<Message>> editPenilaianKepengasuhan(@Header("Authorization") String token, @Field("id_tahfidz") String id, @Field("id_jenis") String id_jenis, @Field("nilai") String nilai, @Field("detail") String detail);

        /**
         * This is a form POST even though the method starts with get; it sends awal and akhir
         * together with id_tahfidz, the same three names deleteHafalan uses.
         */
        @FormUrlEncoded
        @POST("kepengasuhan/penilaian/delete")
        Observable<RestResponse<Message>> getPenilaianKepengasuhanDelete(@Header("Authorization") String token, @Field("awal") String awal, @Field("akhir") String akhir, @Field("id_tahfidz") String id);

        /**
         * Approval posts id_tahfidz with value and alasan; the tahfidz approval further down sends
         * id instead and uses the path segment approve.
         */
        @FormUrlEncoded
        @POST("kepengasuhan/penilaian/aprove")
        Observable<RestResponse<Message>> aprovePenilaianKepengasuhan(@Header("Authorization") String token, @Field("id_tahfidz") String id, @Field("value") String value, @Field("alasan") String alasan);

        /**
         * tahfidzNow sends only the token and carries no date or filter parameter.
         */
        @GET("tahfidz/now")
        Observable<RestResponse<List<Tahfidz>>> tahfidzNow(@Header("Authorization") String token);

        /**
         * type forwards its argument under the query name type to the tahfidz/waktu path.
         */
        @GET("tahfidz/waktu")
        Observable<RestResponse<List<Tahfidz>>> type(@Header("Authorization") String token, @Query("type") String type);

        /**
         * The attendance list is read by the same awal and akhir query pair as the other range
         * reads.
         */
        @GET("tahfidz/absensi")
        Observable<RestResponse<List<Tahfidz>>> getAbsensidate(@Header("Authorization") String token, @Query("awal") String awal, @Query("akhir") String akhir);

        /**
         * The scan posts search and id as form fields and gets back only a Message, not a Tahfidz
         * record.
         */
        @FormUrlEncoded
        @POST("tahfidz/absensi/scan")
        Observable<RestResponse<Message>> searchByBarcode(@Header("Authorization") String token, @Field("search") String search, @Field("id") String id);

        /**
         * tahfidz/hafalan serves both verbs: this GET lists by awal and akhir, while addSantri
         * below posts a new entry to the same path.
         */
        @GET("tahfidz/hafalan")
        Observable<RestResponse<List<Tahfidz>>> getHafalan(@Header("Authorization") String token, @Query("awal") String awal, @Query("akhir") String akhir);

        /**
         * nis, id_kelas and jumlah are sent only by this add; editSantri identifies its entry by
         * id_tahfidz instead and leaves those three out.
         */
        @FormUrlEncoded
        @POST("tahfidz/hafalan")
        Observable<RestResponse<Message>> addSantri(@Header("Authorization") String token, @Field("id_jenis") String id_jenis, @Field("waktu_hafalan") String waktu_hafalan, @Field("halaman") String halaman, @Field("halaman_end") String halaman_end, @Field("nis") String nis, @Field("id_kelas") String id_kelas, @Field("detail") String detail, @Field("jumlah") String jumlah);

        /**
         * The edit resends id_jenis, waktu_hafalan, halaman, halaman_end and detail for the entry
         * named by id_tahfidz.
         */
        @FormUrlEncoded
        @POST("tahfidz/hafalan/edit")
        Observable<RestResponse<Message>> editSantri(@Header("Authorization") String token, @Field("id_tahfidz") String id_tahfidz, @Field("id_jenis") String id_jenis, @Field("waktu_hafalan") String waktu_hafalan, @Field("halaman") String halaman, @Field("halaman_end") String halaman_end, @Field("detail") String detail);

        /**
         * deleteHafalan posts the awal and akhir pair together with id_tahfidz.
         */
        @FormUrlEncoded
        @POST("tahfidz/hafalan/delete")
        Observable<RestResponse<Message>> deleteHafalan(@Header("Authorization") String token, @Field("awal") String awal, @Field("akhir") String akhir, @Field("id_tahfidz") String id_tahfidz);

        /**
         * The same path split as hafalan: this GET lists by range, while addPenilaianSantri posts
         * to tahfidz/penilaian.
         */
        @GET("tahfidz/penilaian")
        Observable<RestResponse<List<Tahfidz>>> getPenilaian(@Header("Authorization") String token, @Query("awal") String awal, @Query("akhir") String akhir);

        /**
         * typeNilai uses the same query name type as type above, but calls
         * tahfidz/penilaian/jenis.
         */
        @GET("tahfidz/penilaian/jenis")
        Observable<RestResponse<List<Tahfidz>>> typeNilai(@Header("Authorization") String token, @Query("type") String type);

        /**
         * The detail lookup sends its id under the plain name id.
         */
        @GET("tahfidz/penilaian/detail")
        Observable<RestResponse<List<Tahfidz>>> getTahfidzPenilianSantri(@Header("Authorization") String token, @Query("id") String id);

        /**
         * These fields match addPenilaianKepengasuhan one for one; only the path differs.
         */
        @FormUrlEncoded
        @POST("tahfidz/penilaian")
        Observable<RestResponse<Message>> addPenilaianSantri(@Header("Authorization") String token, @Field("id_jenis") String id_jenis, @Field("nilai") String nilai, @Field("nis") String nis, @Field("id_kelas") String id_kelas, @Field("detail") String detail);

        /**
         * editPenilaianSantri names the entry by the field id, where editPenilaianKepengasuhan
         * uses id_tahfidz.
         */
        @FormUrlEncoded
        @POST("tahfidz/penilaian/edit")
        Observable<RestResponse<Message>> editPenilaianSantri(@Header("Authorization") String token, @Field("id") String id, @Field("id_jenis") String id_jenis, @Field("nilai") String nilai, @Field("detail") String detail);

        /**
         * value and alasan go with the id, the same pair as the kepengasuhan approval.
         */
        @FormUrlEncoded
        @POST("tahfidz/penilaian/approve")
        Observable<RestResponse<Message>> aproveTahfidzSantri(@Header("Authorization") String token, @Field("id") String id, @Field("value") String value, @Field("alasan") String alasan);

        /**
         * deletePenilaian posts awal, akhir and id; the hafalan delete sends id_tahfidz in that
         * place.
         */
        @FormUrlEncoded
        @POST("tahfidz/penilaian/delete")
        Observable<RestResponse<Message>> deletePenilaian(@Header("Authorization") String token, @Field("awal") String awal, @Field("akhir") String akhir, @Field("id") String id);

        /**
         * kegiatan lists kegiatan/jenis entries, decoded into Tahfidz like every other list here.
         */
        @GET("kegiatan/jenis")
        Observable<RestResponse<List<Tahfidz>>> kegiatan(@Header("Authorization") String token);
    }

    /**
     * Api.class and the context go to the superclass; every method below reaches the endpoints
     * only through getRestInterface.
     */
    public TahfidzRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Tahfidz>> getJenisHafalan(String token, String search) {
        return unwrap(getRestInterface().getJenisHafalan(token, search));
    }

    public Observable<List<Tahfidz>> typeKepengasuhan(String token) {
        return unwrap(getRestInterface().typeKepengasuhan(token));
    }

    public Observable<List<Tahfidz>> getKepengasuhanPenilaian(String token, String awal, String akhir) {
        return unwrap(getRestInterface().getKepengasuhanPenilaian(token, awal, akhir));
    }

    public Observable<List<Tahfidz>> getPenilaianKepengasuhan(String token, String id) {
        return unwrap(getRestInterface().getPenilaianKepengasuhan(token, id));
    }

    /**
     * The six arguments are forwarded in declaration order, so the order of nilai, nis and
     * id_kelas here must match the Api method.
     */
    public Observable<Message> addPenilaianKepengasuhan(String token, String id_jenis, String nilai, String nis, String id_kelas, String detail) {
        return unwrap(getRestInterface().addPenilaianKepengasuhan(token, id_jenis, nilai, nis, id_kelas, detail));
    }

    public Observable<Message> editPenilaianKepengasuhan(String token, String id, String id_jenis, String nilai, String detail) {
        return unwrap(getRestInterface().editPenilaianKepengasuhan(token, id, id_jenis, nilai, detail));
    }

    /**
     * Although it is read with a get prefix, the returned Observable carries the Message of a
     * delete post.
     */
    public Observable<Message> getPenilaianKepengasuhanDelete(String token, String awal, String akhir, String id) {
        return unwrap(getRestInterface().getPenilaianKepengasuhanDelete(token, awal, akhir, id));
    }

    public Observable<Message> aprovePenilaianKepengasuhan(String token, String id, String value, String alasan) {
        return unwrap(getRestInterface().aprovePenilaianKepengasuhan(token, id, value, alasan));
    }

    public Observable<List<Tahfidz>> tahfidzNow(String token) {
        return unwrap(getRestInterface().tahfidzNow(token));
    }

    public Observable<List<Tahfidz>> type(String token, String type) {
        return unwrap(getRestInterface().type(token, type));
    }

    public Observable<List<Tahfidz>> getAbsensidate(String token, String awal, String akhir) {
        return unwrap(getRestInterface().getAbsensidate(token, awal, akhir));
    }

    /**
     * search and id are forwarded as given; the result is a Message, so callers that need the
     * updated records must query again.
     */
    public Observable<Message> searchByBarcode(String token, String search, String id) {
        return unwrap(getRestInterface().searchByBarcode(token, search, id));
    }

    public Observable<List<Tahfidz>> getHafalan(String token, String awal, String akhir) {
        return unwrap(getRestInterface().getHafalan(token, awal, akhir));
    }

    /**
     * Nine String parameters are passed through positionally, and each one ends up under the field
     * name at the same position in the Api method.
     */
    public Observable<Message> addSantri(String token, String id_jenis, String waktu_hafalan, String halaman, String halaman_end, String nis, String id_kelas, String detail, String jumlah) {
        return unwrap(getRestInterface().addSantri(token, id_jenis, waktu_hafalan, halaman, halaman_end, nis, id_kelas, detail, jumlah));
    }

    /**
     * The edit takes no nis, id_kelas or jumlah, matching the fields the Api method sends.
     */
    public Observable<Message> editSantri(String token, String id_tahfidz, String id_jenis, String waktu_hafalan, String halaman, String halaman_end, String detail) {
        return unwrap(getRestInterface().editSantri(token, id_tahfidz, id_jenis, waktu_hafalan, halaman, halaman_end, detail));
    }

    public Observable<Message> deleteHafalan(String token, String awal, String akhir, String id_tahfidz) {
        return unwrap(getRestInterface().deleteHafalan(token, awal, akhir, id_tahfidz));
    }

    public Observable<List<Tahfidz>> getPenilaian(String token, String awal, String akhir) {
        return unwrap(getRestInterface().getPenilaian(token, awal, akhir));
    }

    public Observable<List<Tahfidz>> typeNilai(String token, String type) {
        return unwrap(getRestInterface().typeNilai(token, type));
    }

    public Observable<List<Tahfidz>> getTahfidzPenilianSantri(String token, String id) {
        return unwrap(getRestInterface().getTahfidzPenilianSantri(token, id));
    }

    public Observable<Message> addPenilaianSantri(String token, String id_jenis, String nilai, String nis, String id_kelas, String detail) {
        return unwrap(getRestInterface().addPenilaianSantri(token, id_jenis, nilai, nis, id_kelas, detail));
    }

    public Observable<Message> editPenilaianSantri(String token, String id, String id_jenis, String nilai, String detail) {
        return unwrap(getRestInterface().editPenilaianSantri(token, id, id_jenis, nilai, detail));
    }

    /**
     * id, value and alasan are forwarded unchanged, and this layer does not check value.
     */
    public Observable<Message> aproveTahfidzSantri(String token, String id, String value, String alasan) {
        return unwrap(getRestInterface().aproveTahfidzSantri(token, id, value, alasan));
    }

    public Observable<Message> deletePenilaian(String token, String awal, String akhir, String id) {
        return unwrap(getRestInterface().deletePenilaian(token, awal, akhir, id));
    }

    /**
     * kegiatan takes only the token and returns the kegiatan/jenis list.
     */
    public Observable<List<Tahfidz>> kegiatan(String token) {
        return unwrap(getRestInterface().kegiatan(token));
    }
}
