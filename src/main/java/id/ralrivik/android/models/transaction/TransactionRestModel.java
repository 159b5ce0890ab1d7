package id.ralrivik.android.models.transaction;

import android.content.Context;

import id.ralrivik.android.rest.RestModel;

/**
 * Backend calls of the Transaction screens.
 */
public class TransactionRestModel extends RestModel<TransactionRestModel.Api> {

    public interface Api {
    }

    public TransactionRestModel(Context context) {
        super(context, Api.class);
    }
}
