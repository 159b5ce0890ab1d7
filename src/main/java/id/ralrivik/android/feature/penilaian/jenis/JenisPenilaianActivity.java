/*
 * Fetches the assessment types once at startup and lists their names. Tapping a row opens
 * ListMapelActivity with the TypeNilai at that position. A failure routes by REST code to the
 * login, maintenance or update screen, and otherwise shows a toast. The single request is kept so
 * that onDestroy can cancel it.
 */
package id.ralrivik.android.feature.penilaian.jenis;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.penilaian.list.ListMapelActivity;
import id.ralrivik.android.models.nilai.NilaiRestModel;
import id.ralrivik.android.models.nilai.TypeNilai;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.Disposable;

/**
 * The grades' first screen: the assessment types; the chosen one goes to ListMapelActivity under
 * "data", which is where that screen reads its TypeNilai.
 */
public final class JenisPenilaianActivity extends BaseActivity<Object, Object> {
    /**
     * Set in startingUpActivity; onDestroy relies on it being set.
     */
    private Disposable request;

    @Override
    public int createLayout() {
        return R.layout.activity_jenis_penilaian;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        setTitle(R.string.lbl_penilaian);
        ListView list = findViewById(R.id.lv_jenis);
        // The click listener is attached only after the types arrive, and it captures this list,
        // so a row position matches the name built from the same index.
        request = new NilaiRestModel(this).getTypeNilai(new AppSession().getToken(this)).subscribe(types -> {
            List<String> names = new ArrayList<>();
            for (TypeNilai type : types) names.add(type.getName_jenis_penilaian());
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, view, position, id) ->
                    startActivity(new Intent(this, ListMapelActivity.class).putExtra("data", types.get(position))));
        }, this::showError);
    }

    private void showError(Throwable error) {
        // Errors that are not RestException get code 999 and then go through the same checks.
        int code = error instanceof RestException ? ((RestException) error).getErrorCode() : 999;
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, String.valueOf(error.getMessage()));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy, so a late reply cannot set an adapter on this screen.
        request.dispose();
        super.onDestroy();
    }
}
