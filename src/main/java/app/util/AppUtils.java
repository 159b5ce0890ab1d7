/*
 * Static helpers that other classes call in place of short inline code: string concatenation and
 * StringBuilder chains, Kotlin-style parameter checks that throw when an argument is null, SQLite
 * reads and raw SQL execution, view, dialog and action bar setup, and small arithmetic. The class
 * has no fields, so the methods share no state and can be called in any order. Several of them
 * change or close the builder, cursor or parcel they are given, so the caller must not reuse those
 * objects as if they were untouched.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import c.f.b.b.i.a.ks;
import c.f.b.b.i.j.l0;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import id.ralrivik.android.events.onReloadTransaction;
import id.ralrivik.android.models.rapat.RapatRestModel;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.models.staff.StaffRestModel;
import id.ralrivik.android.models.transaction.TransactionRestModel;
import id.ralrivik.android.utils.ImageUtil;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;

public class AppUtils {
	/**
	 * Java string concatenation writes a null argument as the text null, so concatStrings(null,
	 * "a", "b") gives "nullab" rather than throwing.
	 */
	public static String concatStrings(String a, String b, String c) {
		return a + b + c;
	}

	public static String appendObject(String prefix, TemporalField value) {
		return prefix + value;
	}

	/**
	 * Appends to the caller's builder and returns all of its contents, so repeated calls keep
	 * growing it; a builder holding "n=", value 3 and suffix "px" gives "n=3px".
	 */
	public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
		builder.append(value);
		builder.append(suffix);
		return builder.toString();
	}

	public static String appendStringAndChar(StringBuilder builder, String part, char ch) {
		builder.append(part);
		builder.append(ch);
		return builder.toString();
	}

	public static String appendTwoStrings(StringBuilder builder, String part1, String part2) {
		builder.append(part1);
		builder.append(part2);
		return builder.toString();
	}

	public static String appendThreeStringsAndChar(StringBuilder builder, String part1, String part2, String part3, char ch) {
		builder.append(part1);
		builder.append(part2);
		builder.append(part3);
		builder.append(ch);
		return builder.toString();
	}

	public static String appendFourStrings(StringBuilder builder, String part1, String part2, String part3, String part4) {
		builder.append(part1);
		builder.append(part2);
		builder.append(part3);
		builder.append(part4);
		return builder.toString();
	}

	/**
	 * Appends the fully qualified runtime class name of error, not its toString text; error must
	 * be non-null or getClass throws.
	 */
	public static String appendClassName(TemporalAccessor error, StringBuilder builder) {
		builder.append(error.getClass().getName());
		return builder.toString();
	}

	/**
	 * String.valueOf turns null into "null", so lengthPlus(null, 2) returns 6 rather than
	 * throwing, and lengthPlus("abc", 1) returns 4.
	 */
	public static int lengthPlus(String value, int offset) {
		return String.valueOf(value).length() + offset;
	}

	public static StringBuilder newBuilderWithChar(char value) {
		return new StringBuilder().append(value);
	}

	/**
	 * The capacity only presizes the buffer and adds no text; the four steps are appended in
	 * order.
	 */
	public static StringBuilder newBuilderWithCapacity(int capacity, String step1, String step2, String step3, String step4) {
		return new StringBuilder(capacity).append(step1).append(step2).append(step3).append(step4);
	}

	public static StringBuilder newBuilderWithString(String value) {
		return new StringBuilder().append(value);
	}

	public static StringBuilder newBuilderWithStringChar(String value, char suffix) {
		return new StringBuilder().append(value).append(suffix);
	}

	public static StringBuilder newBuilderWithStringIntString(String value1, int value2, String value3) {
		return new StringBuilder().append(value1).append(value2).append(value3);
	}

	public static StringBuilder newBuilderWithMixedParts(String step1, int count, String step3, int offset, String step5) {
		return new StringBuilder().append(step1).append(count).append(step3).append(offset).append(step5);
	}

	public static StringBuilder newBuilderTwoStrings(String value1, String value2) {
		return new StringBuilder().append(value1).append(value2);
	}

	/**
	 * value1 is only checked for null, using errorMessage1 as the parameter name in the exception,
	 * and is not appended; the new builder holds only finalValue.
	 */
	public static StringBuilder newBuilderCheckedFirst(String value1, String errorMessage1, String finalValue) {
		Intrinsics.checkNotNullParameter(value1, errorMessage1);
		return new StringBuilder().append(finalValue);
	}

	public static StringBuilder newBuilderWithThreeStrings(String value1, String value2, String value3) {
		return new StringBuilder().append(value1).append(value2).append(value3);
	}

	public static StringBuilder newBuilderWithObject(String value1, TemporalAccessor error, String value3) {
		return new StringBuilder().append(value1).append(error).append(value3);
	}

	/**
	 * The builder is extended in place and its full text becomes the query; each entry of params
	 * binds, in order, to a ? placeholder in that text.
	 */
	public static Cursor rawQueryBuilt(StringBuilder builder, String part1, char part2, SQLiteDatabase db, String[] params) {
		builder.append(part1);
		builder.append(part2);
		return db.rawQuery(builder.toString(), params);
	}

	/**
	 * Executes everything the builder holds plus the two parts, then returns a separate new
	 * builder that starts with finalText; the passed builder still holds the executed SQL.
	 */
	public static StringBuilder execBuiltSql(StringBuilder builder, String part1, String part2, SQLiteDatabase db, String finalText) {
		builder.append(part1);
		builder.append(part2);
		db.execSQL(builder.toString());
		return new StringBuilder().append(finalText);
	}

	/**
	 * Copies the entries first, so later changes to source do not show through; the copy is
	 * shallow, and any put or remove on the result throws UnsupportedOperationException.
	 */
	public static Map unmodifiableCopy(HashMap source) {
		return Collections.unmodifiableMap(new HashMap(source));
	}

	public static void styleHint(int color, EditText editText, String hint) {
		editText.setBackgroundTintList(ColorStateList.valueOf(color));
		editText.setHint(hint);
	}

	/**
	 * Each checkNotNullParameter call tests its first argument and names it with the second, so
	 * the third check tests errorMessage3 itself; the first null found throws and later checks do
	 * not run.
	 */
	public static void checkRapatModel(Context context, String errorMessage1, RapatRestModel rapatRestModel, String errorMessage2, String errorMessage3, String errorMessage4) {
		Intrinsics.checkNotNullParameter(context, errorMessage1);
		Intrinsics.checkNotNullParameter(rapatRestModel, errorMessage2);
		Intrinsics.checkNotNullParameter(errorMessage3, errorMessage4);
	}

	public static void checkSiswaModel(Context context, String errorMessage1, SiswaRestModel siswaRestModel, String errorMessage2, String errorMessage3, String errorMessage4, String errorMessage5, String errorMessage6) {
		Intrinsics.checkNotNullParameter(context, errorMessage1);
		Intrinsics.checkNotNullParameter(siswaRestModel, errorMessage2);
		Intrinsics.checkNotNullParameter(errorMessage3, errorMessage4);
		Intrinsics.checkNotNullParameter(errorMessage5, errorMessage6);
	}

	public static void checkStaffModel(Context context, String errorMessage1, StaffRestModel staffRestModel, String errorMessage2, String errorMessage3, String errorMessage4) {
		Intrinsics.checkNotNullParameter(context, errorMessage1);
		Intrinsics.checkNotNullParameter(staffRestModel, errorMessage2);
		Intrinsics.checkNotNullParameter(errorMessage3, errorMessage4);
	}

	/**
	 * Shifts, scales, then shifts again in float arithmetic: scaleOffset(5, 1, 2, 3) gives (5 - 1)
	 * * 2 + 3 = 11.
	 */
	public static float scaleOffset(float value, float offset, float scale, float nextOffset) {
		return ((value - offset) * scale) + nextOffset;
	}

	public static void checkTransactionModel(Context context, String errorMessage1, TransactionRestModel transactionRestModel, String errorMessage2, String errorMessage3, String errorMessage4) {
		Intrinsics.checkNotNullParameter(context, errorMessage1);
		Intrinsics.checkNotNullParameter(transactionRestModel, errorMessage2);
		Intrinsics.checkNotNullParameter(errorMessage3, errorMessage4);
	}

	/**
	 * Integer division truncates toward zero, so scaleIntOffset(7, 3, 2, 1) gives 21 / 2 + 1 = 11;
	 * a zero divisor throws ArithmeticException, and a large value * multiplier wraps around.
	 */
	public static int scaleIntOffset(int value, int multiplier, int divisor, int nextOffset) {
		return ((value * multiplier) / divisor) + nextOffset;
	}

	public static void setTextColorFromRes(View owner, int colorResId, TextView textView) {
		textView.setTextColor(ContextCompat.getColor(owner.getContext(), colorResId));
	}

	/**
	 * A disposed CompositeDisposable disposes anything added to it later, so callers must keep the
	 * returned fresh instance instead of the argument.
	 */
	public static CompositeDisposable disposeAndRecreate(CompositeDisposable compositeDisposable) {
		compositeDisposable.dispose();
		return new CompositeDisposable();
	}

	public static void setBackgroundFromRes(View owner, int backgroundResId, TextView textView) {
		textView.setBackground(ContextCompat.getDrawable(owner.getContext(), backgroundResId));
	}

	/**
	 * The intent is checked first; a missing or null extra then throws NullPointerException
	 * carrying errorMessage2 as its message.
	 */
	public static Serializable getSerializableExtraChecked(Intent intent, String errorMessage1, String extraKey, String errorMessage2) {
		Intrinsics.checkNotNullParameter(intent, errorMessage1);
		Serializable value = intent.getSerializableExtra(extraKey);
		Objects.requireNonNull(value, errorMessage2);
		return value;
	}

	public static void configureEditText(EditText editText, int gravity, boolean horizontalScrollingDisabled, AlertDialog.Builder builder, EditText dialogEditText) {
		editText.setGravity(gravity);
		editText.setHorizontalScrollBarEnabled(horizontalScrollingDisabled);
		builder.setView(dialogEditText);
	}

	/**
	 * The call on the storage name and index runs before the read; the element returned comes from
	 * position, which does not depend on index.
	 */
	public static Object getListItemChecked(l0 storage, int index, List list, int position) {
		c.f.b.b.c.a.k4(storage.name(), index, list);
		return list.get(position);
	}

	/**
	 * The message and throwable go only to the T2 call; the returned RemoteException has no
	 * message or cause and is returned, not thrown, so the caller must throw it.
	 */
	public static RemoteException newRemoteExceptionLogged(String message, Throwable throwable) {
		c.f.b.b.c.a.T2(message, throwable);
		return new RemoteException();
	}

	/**
	 * Both string checks must pass before the model is read; transactionRestModel itself is not
	 * checked and must be non-null.
	 */
	public static Object getRestInterfaceChecked(String errorMessage1, String checkValue, String errorMessage2, String inputValue, TransactionRestModel transactionRestModel) {
		Intrinsics.checkNotNullParameter(errorMessage1, checkValue);
		Intrinsics.checkNotNullParameter(errorMessage2, inputValue);
		return transactionRestModel.getRestInterface();
	}

	/**
	 * ActionBar.setElevation takes pixels, not density-independent units.
	 */
	public static void configureActionBar(ActionBar actionBar, boolean displayHomeAsUp, boolean displayHomeShown, String title, float elevation) {
		actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUp);
		actionBar.setDisplayShowHomeEnabled(displayHomeShown);
		actionBar.setTitle(title);
		actionBar.setElevation(elevation);
	}

	/**
	 * Only the prefix and the int are written; capacity only sizes the buffer, so
	 * formatIntStringInt(16, "id=", 7) gives "id=7".
	 */
	public static String formatIntStringInt(int capacity, String prefix, int middle) {
		return new StringBuilder(capacity).append(prefix).append(middle).toString();
	}

	public static void configureDialog(AlertDialog.Builder builder, String title, String message, boolean cancelable) {
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
	}

	public static String formatFiveParts(int capacity, String part1, int part2, String part3, int part4) {
		return new StringBuilder(capacity).append(part1).append(part2).append(part3).append(part4).toString();
	}

	public static void logFileSize(ImageUtil imageUtil, String filePath, String label, String tag) {
		Log.d(tag, Intrinsics.stringPlus(label, Integer.valueOf(imageUtil.getSizeFile(filePath))));
	}

	/**
	 * capacityHint only presizes the buffer; the three parts are joined in order, so (8, "a", "b",
	 * "c") gives "abc".
	 */
	public static String concatFourParts(int capacityHint, String part1, String part2, String part3) {
		return new StringBuilder(capacityHint).append(part1).append(part2).append(part3).toString();
	}

	public static void logStringInt(String label, int value, String tag) {
		Log.d(tag, label + value);
	}

	/**
	 * The cursor must already be moved to a row; the int is returned as decimal text and the
	 * cursor stays open.
	 */
	public static String getIntColumn(Cursor cursor, String columnName) {
		return String.valueOf(cursor.getInt(cursor.getColumnIndex(columnName)));
	}

	/**
	 * Checks each first argument against the name that follows it; the first null throws and later
	 * pairs are not checked.
	 */
	public static void checkThreePairs(String errorMessage1, String check1, String errorMessage2, String check2, String errorMessage3, String check3) {
		Intrinsics.checkNotNullParameter(errorMessage1, check1);
		Intrinsics.checkNotNullParameter(errorMessage2, check2);
		Intrinsics.checkNotNullParameter(errorMessage3, check3);
	}

	/**
	 * The value is read before close, and the cursor is closed even though the caller passed it
	 * in, so the caller must not read it again.
	 */
	public static String getStringColumnAndClose(Cursor cursor, String columnName) {
		String value = cursor.getString(cursor.getColumnIndex(columnName));
		cursor.close();
		return value;
	}

	public static void checkFourPairs(String errorMessage1, String check1, String errorMessage2, String check2, String errorMessage3, String check3, String errorMessage4, String check4) {
		Intrinsics.checkNotNullParameter(errorMessage1, check1);
		Intrinsics.checkNotNullParameter(errorMessage2, check2);
		Intrinsics.checkNotNullParameter(errorMessage3, check3);
		Intrinsics.checkNotNullParameter(errorMessage4, check4);
	}

	/**
	 * toString is called on the column value, so the column must hold a non-null value on the
	 * current row.
	 */
	public static String getStringColumn(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndex(columnName)).toString();
	}

	public static void appendFourToBuilder(StringBuilder builder, String part1, String part2, String part3, String part4) {
		builder.append(part1);
		builder.append(part2);
		builder.append(part3);
		builder.append(part4);
	}

	/**
	 * Passes multiplier first and the boxed value second to ks.u, then adds offset to whatever it
	 * returns.
	 */
	public static int computeWithInteger(Integer value, int multiplier, int offset) {
		return ks.u(multiplier, value) + offset;
	}

	public static void postReloadEvent(boolean reload, EventBus eventBus) {
		eventBus.post(new onReloadTransaction(reload));
	}

	/**
	 * Kotlin trim removes leading and trailing whitespace only, so "  a b  " becomes "a b".
	 */
	public static String getTrimmedText(EditText editText) {
		return StringsKt.trim(editText.getText().toString()).toString();
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static String getTrimmedTextView(TextView textView) {
		return StringsKt.trim(textView.getText().toString()).toString();
	}

	/**
	 * The inflater is taken from parent's context but inflates into root; when attachToRoot is
	 * true, inflate returns root rather than the new view.
	 */
	public static View inflateView(ViewGroup parent, int layoutResId, ViewGroup root, boolean attachToRoot, String errorMessage) {
		View inflatedView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, root, attachToRoot);
		Intrinsics.checkNotNullExpressionValue(inflatedView, errorMessage);
		return inflatedView;
	}

	public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
		// exceptionLabel() is package-private, so its label is built from the public getters.
		builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
		return builder.toString();
	}

	/**
	 * The strong binder is read at the parcel's current position, and the parcel is recycled
	 * afterwards, so the caller must not use it again.
	 */
	public static IObjectWrapper readBinderInterface(Parcel parcel) {
		IObjectWrapper value = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
		parcel.recycle();
		return value;
	}

	public static String concatChar(String prefix, char suffix) {
		return prefix + suffix;
	}

	/**
	 * Returns a new Observable whose downstream work runs on the Android main thread; the original
	 * is not changed.
	 */
	public static Observable applyDefaultHeaders(Observable restObservable, String errorMessage) {
		Observable headers = restObservable.observeOn(AndroidSchedulers.mainThread());
		Intrinsics.checkNotNullExpressionValue(headers, errorMessage);
		return headers;
	}

	/**
	 * Formatting follows the default locale, so pattern "#,###" with 1234567.0 gives "1,234,567"
	 * where the comma is the grouping mark; an invalid pattern throws IllegalArgumentException.
	 */
	public static String formatDecimal(String pattern, double amount, String errorMessage) {
		String formatted = new DecimalFormat(pattern).format(amount);
		Intrinsics.checkNotNullExpressionValue(formatted, errorMessage);
		return formatted;
	}

	public static String concatInt(String prefix, int value) {
		return prefix + value;
	}

	public static String concatIntString(String prefix, int value, String suffix) {
		return prefix + value + suffix;
	}

	public static String concatIntStringInt(String part1, int value1, String middle, int value2) {
		return part1 + value1 + middle + value2;
	}

	public static String concatLong(String prefix, long value) {
		return prefix + value;
	}

	/**
	 * The Uri is written using its toString form, and a null uri becomes the text null.
	 */
	public static String concatUri(String prefix, Uri uri) {
		return prefix + uri;
	}

	/**
	 * Same shape as computeWithInteger, but it calls ks.j with a boxed Long.
	 */
	public static int computeWithLong(Long value, int multiplier, int offset) {
		return ks.j(multiplier, value) + offset;
	}

	/**
	 * The fragment is written using its toString result, between prefix and suffix.
	 */
	public static String concatFragment(String prefix, Fragment fragment, String suffix) {
		return prefix + fragment + suffix;
	}

	public static String concatTwo(String part1, String part2) {
		return part1 + part2;
	}
}
