/*
 * Interactor for the update screen that only keeps a replaceable reference to its output. It
 * defines no operations of its own.
 */
package id.ralrivik.android.feature.update;

public final class UpdateInteractor implements UpdateContract.Interactor {

    private UpdateContract.InteractorOutput output;

    /**
     * The output is the object that would receive results, here normally the presenter.
     */
    public UpdateInteractor(UpdateContract.InteractorOutput output) {
        this.output = output;
    }

    public final UpdateContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(UpdateContract.InteractorOutput output) {
        this.output = output;
    }
}
