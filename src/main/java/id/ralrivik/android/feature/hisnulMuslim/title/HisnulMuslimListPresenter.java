/*
 * Drives the Hisnul Muslim list screen: it loads page 1 when the view is created and switches
 * between paging and keyword search. It acts as the interactor's output itself, forwarding errors
 * to showErrorMessage. Every list, whether from loadNews or search, reaches the view through
 * setData.
 */
package id.ralrivik.android.feature.hisnulMuslim.title;

import android.content.Context;

import kotlin.text.StringsKt;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;

import java.util.List;

public final class HisnulMuslimListPresenter extends BasePresenter<HisnulMuslimListContract.View> implements HisnulMuslimListContract.Presenter, HisnulMuslimListContract.InteractorOutput {

  private final Context context;
  private final HisnulMuslimListContract.View view;
  private HisnulMuslimListInteractor interactor;
  private SurahRestModel surahRestModel;

  public HisnulMuslimListPresenter(Context context, HisnulMuslimListContract.View view) {
    super();
    this.context = context;
    this.view = view;
    this.interactor = new HisnulMuslimListInteractor(this);
    this.surahRestModel = new SurahRestModel(context);
  }

  @Override
  public void onViewCreated() {
    this.loadNews(1);
  }

  @Override
  public void onDestroy() {
    this.interactor.onDestroy();
  }

  @Override
  public void onSuccessGetNews(List<Surah> list) {
    this.view.setData(list);
  }

  @Override
  public void search(String search) {
    // Pending requests are cancelled first so a slower earlier load or search cannot overwrite the
    // new result.
    interactor.onRestartDisposable();

    // search must not be null. An empty keyword, or a blank one (StringsKt.isBlank), reloads page
    // 1 instead of searching.
    boolean keywordEmpty = search.length() == 0;

    // For example, "" and "   " both reload page 1, while "doa" is sent to the search API.
    if (keywordEmpty || StringsKt.isBlank(search)) {
      interactor.callGetSurahAPI(this.context, this.surahRestModel, 1);
    } else {
      interactor.callSearchAPI(this.context, this.surahRestModel, search);
    }
  }

  @Override
  public void onFailedAPI(int code, String msg) {
    this.view.showErrorMessage(code, msg);
  }

  public final Context getContext() {
    return context;
  }

  public final HisnulMuslimListContract.View getView() {
    return view;
  }

  /**
   * Hands a list to the view's setNews; the interactor's results use setData instead.
   */
  public final void setNews(List<Surah> list) {
    this.view.setNews(list);
  }

  @Override
  public void loadNews(Integer page) {
    interactor.callGetSurahAPI(this.context, this.surahRestModel, page);
  }

}
