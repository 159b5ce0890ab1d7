package id.ralrivik.android.models.rapat;

import android.content.Context;

import id.ralrivik.android.rest.RestModel;

/**
 * Backend calls of the Rapat screens.
 */
public class RapatRestModel extends RestModel<RapatRestModel.Api> {

    public interface Api {
    }

    public RapatRestModel(Context context) {
        super(context, Api.class);
    }
}
