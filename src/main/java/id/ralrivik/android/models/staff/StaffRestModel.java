package id.ralrivik.android.models.staff;

import android.content.Context;

import id.ralrivik.android.rest.RestModel;

/**
 * Backend calls of the Staff screens.
 */
public class StaffRestModel extends RestModel<StaffRestModel.Api> {

    public interface Api {
    }

    public StaffRestModel(Context context) {
        super(context, Api.class);
    }
}
