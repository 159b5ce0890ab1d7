/*
 * Declares the four roles of the hadith menu screen. The Interactor reads session values and
 * manages subscriptions. InteractorOutput is the callback the interactor reports to and declares
 * no methods of its own. The Presenter receives lifecycle calls from the activity, and the View
 * exposes one navigation method per hadith collection. HadistMenuPresenter implements both
 * Presenter and InteractorOutput.
 */
package id.ralrivik.android.feature.hadist.main;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;

public interface HadistMenuContract {

    public static interface Interactor extends BaseInteractorImpl {
        public abstract String getToken(Context context);

        public abstract String getUserLevel(Context context);

        public abstract String getUserPaket(Context context);

        public abstract void onDestroy();

        /**
         * Disposes what is pending and starts a fresh container, so subscriptions added later are
         * not thrown away.
         */
        public abstract void onRestartDisposable();
    }

    public static interface InteractorOutput extends BaseInteractorOutputImpl {
    }

    public static interface Presenter extends BasePresenterImpl<HadistMenuContract.View> {
        public abstract void onDestroy();

        public abstract void onViewCreated();
    }

    public static interface View extends BaseViewImpl {
        public abstract void openAbuDaudPage();

        public abstract void openAhmadPage();

        public abstract void openAnNasaiPage();

        public abstract void openBukhariPage();

        public abstract void openIbnuMajahPage();

        public abstract void openMuslimPage();

        public abstract void openMuwathoPage();

        public abstract void openSyafiiPage();

        public abstract void openTirmiziPage();
    }
}
