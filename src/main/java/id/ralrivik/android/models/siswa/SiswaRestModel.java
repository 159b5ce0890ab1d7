package id.ralrivik.android.models.siswa;

import android.content.Context;

import id.ralrivik.android.rest.RestModel;

/**
 * Backend calls of the Siswa screens.
 */
public class SiswaRestModel extends RestModel<SiswaRestModel.Api> {

    public interface Api {
    }

    public SiswaRestModel(Context context) {
        super(context, Api.class);
    }
}
