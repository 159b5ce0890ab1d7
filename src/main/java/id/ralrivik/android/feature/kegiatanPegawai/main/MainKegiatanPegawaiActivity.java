/*
 * Runs a four-tab screen (Detail, Peserta, Galery, Catatan) that shows one event's lists in a
 * single shared RecyclerView, and acts as the view for its presenter. renderView builds the photo
 * chooser, finds the views and installs the tab listener. On each tab switch the listener clears
 * every adapter, swaps the layout manager and adapter, and either asks the presenter to load or
 * reuses an in-memory list. The presenter answers through setProducts, setProducts2, setProducts3
 * and setProducts4, and each of these attaches its adapter only while its own tab is selected.
 * startingUpActivity must run renderView before the presenter starts, because most callbacks
 * dereference the views that renderView assigns.
 */
package id.ralrivik.android.feature.kegiatanPegawai.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.chooser.helper.ChoosePhotoHelper;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.BottomDialog;
import id.ralrivik.android.feature.display.DisplayActivity;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.feature.ubahJadwal.add.UbahJadwalActivity;
import id.ralrivik.android.feature.ubahJadwal.detail.DetailActivity;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.rapat.Rapat;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.ImageCompression;
import id.ralrivik.android.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * getPresenter, showLoadingDialog, hideLoadingDialog, restartLoginActivity and the maintenance and
 * update screens are not declared here and come from BaseActivity or its ancestors.
 * createPresenter, createLayout and startingUpActivity are the hooks this class supplies to it.
 */
public final class MainKegiatanPegawaiActivity extends BaseActivity<MainKegiatanPegawaiPresenter, MainKegiatanPegawaiContract.View> implements MainKegiatanPegawaiContract.View {
    /**
     * Request code 1001, used for every screen started for a result except the scanner.
     * onActivityResult does not branch on it; such results only reach the photo helper.
     */
    private final int CODE_OPEN_ADD = 1000 + 1;
    /**
     * Request code 1002, used for the scanner. Only a result with this code and RESULT_OK is
     * turned into a barcode search.
     */
    private final int CODE_OPEN_SCAN = 1000 + 2;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * In-memory lists read by the tab listener: listProduct for Peserta, listProduct2 for Detail,
     * listProduct3 for Catatan and listProduct4 for Galery. When a list is non-empty its tab
     * reuses it instead of calling the presenter.
     */
    private final List<Rapat> listProduct = new ArrayList();
    private final List<Rapat> listProduct4 = new ArrayList();
    private final List<Rapat> listProduct2 = new ArrayList();
    private final List<Rapat> listProduct3 = new ArrayList();
    /**
     * The four adapters share one RecyclerView. adapter holds the Peserta list (setProducts, tab
     * 1), adapter2 the Detail list (setProducts2, tab 0), adapter3 the Catatan list (setProducts3,
     * tab 3) and adapter4 the Galery list (setProducts4, tab 2).
     */
    private PesertaKegiatanPegawaiAdapter adapter = new PesertaKegiatanPegawaiAdapter();
    private DetailKegiatanPegawaiAdapter adapter2 = new DetailKegiatanPegawaiAdapter();
    private HasilKegiatanPegawaiAdapter adapter3 = new HasilKegiatanPegawaiAdapter();
    private FotoKegiatanPegawaiAdapter adapter4 = new FotoKegiatanPegawaiAdapter();
    
    /**
     * The single list view reused by every tab. renderView assigns it, and the null branches
     * elsewhere throw UninitializedPropertyAccessException if renderView has not run.
     */
    private RecyclerView recyclerView;
    /**
     * Built in renderView. onActivityResult, onRequestPermissionsResult and openImageChooser
     * forward to it and throw if it is still null.
     */
    private ChoosePhotoHelper choosePhotoHelper;
    /**
     * Gets its four tabs in renderView. setProducts* read its selected position directly, so they
     * must not run before renderView.
     */
    private TabLayout tabLayout;
    private FrameLayout frameLayout;

    /**
     * Wires everything the other methods rely on: the photo chooser, the three views, the four
     * adapter click callbacks, and the four tabs with their selection listener; it ends by handing
     * listProduct2 to setProducts. Each null branch throws UninitializedPropertyAccessException
     * and ends the method, so either everything is set up or startup fails here.
     */
    private void renderView() {
        MainKegiatanPegawaiActivity activity = this;

        Intrinsics.checkNotNullParameter(this, "activity");

        // A picked photo is compressed first; only the compressed file's path reaches the presenter
        this.choosePhotoHelper = new ChoosePhotoHelper.Builder(this, null, ChoosePhotoHelper.Mode.ACTIVITY, 2)
                .build().setOnImageSelected((String path) -> {
                    Intrinsics.checkNotNullParameter(activity, "this$0");

                    // A null, empty or blank path skips compression and passes null to
                    // setImagePhotoPath. The second null check repeats the first and does not
                    // change the outcome.
                    if (path == null || path.length() == 0 || path == null || StringsKt.isBlank(path)) {
                        MainKegiatanPegawaiPresenter presenter = activity.getPresenter();
                        if (presenter != null) {
                            presenter.setImagePhotoPath(null);
                        }

                    } else {
                        // execute(path) starts the compression of the picked file. The path handed
                        // to the onPostExecute override below is the compressed result, not the
                        // picked original.
                        new ImageCompression(activity) {
                            @SuppressLint("LongLogTag")
                            @Override
                            public void onPostExecute(String imagePath) {
                                // Throws if compression hands back a null path, before any dialog
                                // is shown or the presenter is called.
                                Intrinsics.checkNotNullParameter(imagePath, "imagePath");

                                // The loading dialog opens once compression has finished and
                                // before the presenter receives the path. On the failure branch,
                                // showMessage hides it again.
                                MainKegiatanPegawaiActivity.this.showLoadingDialog();
                                super.onPostExecute(imagePath);

                                // The compressed file is looked up on disk. Only an existing file
                                // is logged with its size and passed on; otherwise the presenter
                                // gets null and the user sees "Foto tidak ditemukan".
                                if (AppUtils.fileExists(imagePath)) {
                                    AppUtils.logFileSize(ImageUtil.INSTANCE, imagePath, "", "choosePhotoHelper compressed size");

                                    MainKegiatanPegawaiPresenter presenter = MainKegiatanPegawaiActivity.this.getPresenter();
                                    if (presenter != null) {
                                        presenter.setImagePhotoPath(imagePath);

                                    }
                                } else {
                                    MainKegiatanPegawaiPresenter presenter = MainKegiatanPegawaiActivity.this.getPresenter();
                                    if (presenter != null) {
                                        presenter.setImagePhotoPath(null);

                                    }
                                    // showMessage hides the loading dialog opened above before it
                                    // routes the message.
                                    MainKegiatanPegawaiActivity.this.showMessage(999, "Foto tidak ditemukan");
                                }
                            }
                        }.execute(path);
                    }
                });
        View foundTabLayout = findViewById(R.id.tabLayout);
        // Throws if the layout from createLayout lacks this id; the two lookups below are checked
        // the same way.
        Intrinsics.checkNotNullExpressionValue(foundTabLayout, "findViewById(R.id.tabLayout)");
        this.tabLayout = (TabLayout) foundTabLayout;
        View foundFrameLayout = findViewById(R.id.frameLayout);
        Intrinsics.checkNotNullExpressionValue(foundFrameLayout, "findViewById(R.id.frameLayout)");
        this.frameLayout = (FrameLayout) foundFrameLayout;

        View foundRecyclerView = findViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(foundRecyclerView, "findViewById(R.id.recyclerView)");
        this.recyclerView = (RecyclerView) foundRecyclerView;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // Starting layout for the list. The Galery tab later replaces it with a grid, and the
            // other tabs each set a fresh linear one.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The Peserta, Detail and Catatan callbacks only check their argument, so tapping
            // those rows has no further effect. Only the Galery callback further down acts on a
            // tap.
            this.adapter.setCallback(new PesertaKegiatanPegawaiAdapter.ItemClickCallback() {
                @Override
                public void onClick(Rapat data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                }
            });
            this.adapter2.setCallback(new DetailKegiatanPegawaiAdapter.ItemClickCallback() {
                @Override
                public void onClick(Rapat data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                }
            });
            this.adapter3.setCallback(new HasilKegiatanPegawaiAdapter.ItemClickCallback() {
                @Override
                public void onClick(Rapat data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                }
            });
            this.adapter4.setCallback(new FotoKegiatanPegawaiAdapter.ItemClickCallback() {
                @Override
                public void onClick(Rapat rapat) {
                    // A Galery item's deskripsi is passed to onCheckDownload, which opens the
                    // display screen. An item whose deskripsi is null is ignored.
                    Intrinsics.checkNotNullParameter(rapat, "data");

                    String deskripsi = rapat.getDeskripsi();
                    if (deskripsi != null) {
                        MainKegiatanPegawaiActivity.this.onCheckDownload(deskripsi);
                    }
                }
            });

            // Each tab reference is read and checked again before use, and the inner checks can
            // never throw where the outer ones pass. The tabs are added in the order Detail,
            // Peserta, Galery, Catatan, which fixes positions 0 to 3 that the listener and
            // setProducts* compare against.
            TabLayout detailTabs = this.tabLayout;
            if (detailTabs != null) {
                if (detailTabs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                    throw null;
                } else {
                    TabLayout detailTabSource = this.tabLayout;
                    if (detailTabSource == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                        throw null;
                    } else {
                        detailTabs.addTab(detailTabSource.newTab().setText("Detail"));
                        TabLayout pesertaTabs = this.tabLayout;
                        if (pesertaTabs != null) {
                            if (pesertaTabs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                                throw null;
                            } else {
                                TabLayout pesertaTabSource = this.tabLayout;
                                if (pesertaTabSource == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                                    throw null;
                                } else {
                                    pesertaTabs.addTab(pesertaTabSource.newTab().setText("Peserta"));
                                    TabLayout galeryTabs = this.tabLayout;
                                    if (galeryTabs != null) {
                                        if (galeryTabs == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                                            throw null;
                                        } else {
                                            TabLayout galeryTabSource = this.tabLayout;
                                            if (galeryTabSource == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                                                throw null;
                                            } else {
                                                galeryTabs.addTab(galeryTabSource.newTab().setText("Galery"));
                                                TabLayout catatanTabs = this.tabLayout;
                                                if (catatanTabs != null) {
                                                    if (catatanTabs == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                                                        throw null;
                                                    } else {
                                                        TabLayout catatanTabSource = this.tabLayout;
                                                        if (catatanTabSource == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                                                            throw null;
                                                        } else {
                                                            catatanTabs.addTab(catatanTabSource.newTab().setText("Catatan"));
                                                            TabLayout listenedTabs = this.tabLayout;
                                                            if (listenedTabs != null) {
                                                                // Registered only after all four tabs exist.
                                                                // TabLayout selects the first tab as it is added,
                                                                // before this listener is attached, so that initial
                                                                // selection does not run onTabSelected.
                                                                listenedTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                                                    @Override
                                                                    public void onTabSelected(TabLayout.Tab tab) {
                                                                        Intrinsics.checkNotNullParameter(tab, "tab");
                                                                        // All four adapters are cleared on every switch,
                                                                        // whatever the previous tab was. Items come back
                                                                        // only through the reuse or load branch below.
                                                                        MainKegiatanPegawaiActivity.this.adapter.clearAdapter();
                                                                        MainKegiatanPegawaiActivity.this.adapter2.clearAdapter();
                                                                        MainKegiatanPegawaiActivity.this.adapter3.clearAdapter();
                                                                        MainKegiatanPegawaiActivity.this.adapter4.clearAdapter();
                                                                        // Positions follow the order in which the tabs were
                                                                        // added. The adapter attached here is not always the
                                                                        // one that ends up showing: Detail attaches adapter,
                                                                        // but setProducts2 later puts adapter2 in under
                                                                        // position 0, while Peserta attaches adapter2 and
                                                                        // setProducts puts adapter in under position 1.
                                                                        switch (tab.getPosition()) {
                                                                            case 0:
                                                                                RecyclerView rvDetail = MainKegiatanPegawaiActivity.this.recyclerView;
                                                                                if (rvDetail != null) {
                                                                                    rvDetail.setLayoutManager(new LinearLayoutManager(MainKegiatanPegawaiActivity.this));
                                                                                    RecyclerView rvDetailForAdapter = MainKegiatanPegawaiActivity.this.recyclerView;
                                                                                    if (rvDetailForAdapter != null) {
                                                                                        rvDetailForAdapter.setAdapter(MainKegiatanPegawaiActivity.this.adapter);
                                                                                        // Detail loads from the presenter only while its
                                                                                        // cache is empty. Otherwise setProducts is called;
                                                                                        // it fills adapter but attaches it only under Peserta.
                                                                                        if (MainKegiatanPegawaiActivity.this.listProduct2.isEmpty()) {
                                                                                            MainKegiatanPegawaiActivity.this.showLoadingDialog();
                                                                                            MainKegiatanPegawaiPresenter presenter = MainKegiatanPegawaiActivity.this.getPresenter();
                                                                                            if (presenter != null) {
                                                                                                presenter.loadProducts2();
                                                                                            }
                                                                                        } else {
                                                                                            MainKegiatanPegawaiActivity.this.setProducts(MainKegiatanPegawaiActivity.this.listProduct2);
                                                                                        }
                                                                                        break;
                                                                                    } else {
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                                                                        throw null;
                                                                                    }
                                                                                } else {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                                                                    throw null;
                                                                                }
                                                                            case 1:
                                                                                RecyclerView rvPeserta = MainKegiatanPegawaiActivity.this.recyclerView;
                                                                                if (rvPeserta != null) {
                                                                                    rvPeserta.setLayoutManager(new LinearLayoutManager(MainKegiatanPegawaiActivity.this));
                                                                                    RecyclerView rvPesertaForAdapter = MainKegiatanPegawaiActivity.this.recyclerView;
                                                                                    if (rvPesertaForAdapter != null) {
                                                                                        rvPesertaForAdapter.setAdapter(MainKegiatanPegawaiActivity.this.adapter2);
                                                                                        // Peserta follows the same pattern: it loads only
                                                                                        // when listProduct is empty, otherwise calls setProducts2
                                                                                        // with the cached list.
                                                                                        if (MainKegiatanPegawaiActivity.this.listProduct.isEmpty()) {
                                                                                            MainKegiatanPegawaiActivity.this.showLoadingDialog();
                                                                                            MainKegiatanPegawaiPresenter presenter = MainKegiatanPegawaiActivity.this.getPresenter();
                                                                                            if (presenter != null) {
                                                                                                presenter.loadProducts();
                                                                                            }
                                                                                        } else {
                                                                                            MainKegiatanPegawaiActivity.this.setProducts2(MainKegiatanPegawaiActivity.this.listProduct);
                                                                                        }
                                                                                        break;
                                                                                    } else {
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                                                                        throw null;
                                                                                    }
                                                                                } else {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                                                                    throw null;
                                                                                }

                                                                            case 2:
                                                                                // Galery is the only tab that uses a grid, four
                                                                                // columns wide. For example, 10 photos fill three
                                                                                // rows of 4, 4 and 2.
                                                                                GridLayoutManager manager = new GridLayoutManager(MainKegiatanPegawaiActivity.this, 4);
                                                                                RecyclerView rvGalery = MainKegiatanPegawaiActivity.this.recyclerView;
                                                                                if (rvGalery != null) {
                                                                                    rvGalery.setLayoutManager(manager);
                                                                                    RecyclerView rvGaleryForAdapter = MainKegiatanPegawaiActivity.this.recyclerView;
                                                                                    if (rvGaleryForAdapter != null) {
                                                                                        rvGaleryForAdapter.setAdapter(MainKegiatanPegawaiActivity.this.adapter4);
                                                                                        // Unlike the other tabs, a cached Galery list goes
                                                                                        // straight into adapter4 with setItems and skips
                                                                                        // setProducts4. On that path the loading dialog is
                                                                                        // neither shown nor hidden.
                                                                                        if (MainKegiatanPegawaiActivity.this.listProduct4.isEmpty()) {
                                                                                            MainKegiatanPegawaiActivity.this.showLoadingDialog();
                                                                                            MainKegiatanPegawaiPresenter presenter = MainKegiatanPegawaiActivity.this.getPresenter();
                                                                                            if (presenter != null) {
                                                                                                presenter.loadProducts4();
                                                                                            }
                                                                                        } else {
                                                                                            MainKegiatanPegawaiActivity.this.adapter4.setItems(MainKegiatanPegawaiActivity.this.listProduct4);
                                                                                        }
                                                                                        break;
                                                                                    } else {
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                                                                        throw null;
                                                                                    }
                                                                                } else {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                                                                    throw null;
                                                                                }
                                                                            case 3:
                                                                                RecyclerView rvCatatan = MainKegiatanPegawaiActivity.this.recyclerView;
                                                                                if (rvCatatan != null) {
                                                                                    rvCatatan.setLayoutManager(new LinearLayoutManager(MainKegiatanPegawaiActivity.this));
                                                                                    RecyclerView rvCatatanForAdapter = MainKegiatanPegawaiActivity.this.recyclerView;
                                                                                    if (rvCatatanForAdapter != null) {
                                                                                        rvCatatanForAdapter.setAdapter(MainKegiatanPegawaiActivity.this.adapter3);
                                                                                        // Catatan loads only when listProduct3 is empty,
                                                                                        // otherwise calls setProducts3 with the cached list.
                                                                                        if (MainKegiatanPegawaiActivity.this.listProduct3.isEmpty()) {
                                                                                            MainKegiatanPegawaiActivity.this.showLoadingDialog();
                                                                                            MainKegiatanPegawaiPresenter presenter = MainKegiatanPegawaiActivity.this.getPresenter();
                                                                                            if (presenter != null) {
                                                                                                presenter.loadProducts3();
                                                                                            }
                                                                                        } else {
                                                                                            MainKegiatanPegawaiActivity.this.setProducts3(MainKegiatanPegawaiActivity.this.listProduct3);
                                                                                        }
                                                                                        break;
                                                                                    } else {
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                                                                        throw null;
                                                                                    }
                                                                                } else {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                                                                    throw null;
                                                                                }
                                                                        }

                                                                        View customView = tab.getCustomView();
                                                                        if (customView instanceof TextView) {
                                                                        }

                                                                    }

                                                                    @Override
                                                                    public void onTabUnselected(TabLayout.Tab tab) {
                                                                        Intrinsics.checkNotNullParameter(tab, "tab");
                                                                        View customView = tab.getCustomView();
                                                                        if (customView instanceof TextView) {

                                                                        }

                                                                    }

                                                                    @Override
                                                                    public void onTabReselected(TabLayout.Tab tab) {
                                                                        // Tapping the already selected tab leaves the
                                                                        // adapters and lists as they are. This includes
                                                                        // reloadData's select() while Detail is already
                                                                        // showing.
                                                                        Intrinsics.checkNotNullParameter(tab, "tab");

                                                                    }
                                                                });
                                                                // Fills adapter with listProduct2. The first tab is
                                                                // selected at this point (position 0, not 1), so
                                                                // setProducts does not attach it and effectively
                                                                // only hides the loading dialog.
                                                                this.setProducts(this.listProduct2);
                                                                return;
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                                                                throw null;
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                                                    throw null;
                                                }
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                                        throw null;
                                    }
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                            throw null;
                        }
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    private void setupToolbar() {
        // Called from onResume, so the "Detail Kegiatan" title and the two flags are applied again
        // each time the screen returns to the foreground. Nothing happens when there is no action
        // bar.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            AppUtils.configureActionBar(actionBar, true, true, "Detail Kegiatan", 0.0F);
        }

    }

    @Override
    public void dataRapat(String name) {
        Intrinsics.checkNotNullParameter(name, "name");

        ((TextView)this.findViewById(R.id.et_meeting)).setText(name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the photo helper first, whatever its request code, so the chooser
        // gets its own results. Only a scan result with RESULT_OK (-1) and a non-null "data"
        // string extra goes on to a barcode search, with the loading dialog shown.
        super.onActivityResult(requestCode, resultCode, data);

        ChoosePhotoHelper choosePhotoHelper = this.choosePhotoHelper;
        if (choosePhotoHelper != null) {
            choosePhotoHelper.onActivityResult(requestCode, resultCode, data);
            if (requestCode == this.CODE_OPEN_SCAN && resultCode == -1) {
                String valueScan = data != null ? data.getStringExtra("data") : null;
                if (valueScan != null) {
                    this.showLoadingDialog();
                    MainKegiatanPegawaiPresenter presenter = this.getPresenter();
                    if (presenter != null) {
                        presenter.searchByBarcode(valueScan);

                    }
                }

            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("choosePhotoHelper");
            throw null;
        }
    }

    @Override
    public void onCheckDownload(String images) {
        Intrinsics.checkNotNullParameter(images, "images");
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra("data", images);
        intent.putExtra("img", images);
        this.startActivityForResult(intent, this.CODE_OPEN_ADD);
    }

    @Override
    public void onClose(int resultCode) {
        this.hideLoadingDialog();
        this.setResult(resultCode, this.getIntent());
        this.reloadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_scan_white, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The first case finishes the screen. action_add opens the comment dialog, not
        // openAddPage; action_camera only calls the presenter's onCheckPhoto; action_scan is the
        // last case, so it needs no break. Every item is also passed to super, and super's answer
        // is returned.
        switch (item.getItemId()) {
            case 16908332:
                this.finish();
                break;
            case R.id.action_add:
                this.openCommentPage();
                break;
            case R.id.action_camera:
                MainKegiatanPegawaiPresenter presenter = this.getPresenter();
                if (presenter != null) {
                    presenter.onCheckPhoto();
                }
                break;
            case R.id.action_scan:
                this.openScanPage();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChoosePhotoHelper choosePhotoHelper = this.choosePhotoHelper;
        if (choosePhotoHelper != null) {
            choosePhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("choosePhotoHelper");
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setupToolbar();
    }

    @Override
    public void openAddPage() {
        Intent intent = new Intent(this, UbahJadwalActivity.class);
        this.startActivityForResult(intent, this.CODE_OPEN_ADD);
    }

    @Override
    @SuppressLint({"RtlHardcoded"})
    public void openCommentPage() {
        MainKegiatanPegawaiActivity activity = this;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Info");
        alertDialog.setMessage("Anda bisa memberikan Usulan, Kritik dan Saran untuk Kegiatan ini. Komentar Anda akan muncul di List Peserta");
        final EditText input = new EditText(activity);
        AppUtils.styleHint(0, input, "Komentar Anda...");
        input.setPaddingRelative(60, 15, 60, 15);
        AppUtils.configureEditText(input, 51, false, alertDialog, input);
        alertDialog.setCancelable(false);
        // Only exactly empty text is refused, with a long toast. Whitespace such as "  " is not
        // equal to "" and goes to onCommet unchanged. AlertDialog closes on either button, so
        // after a refusal the user must open the dialog again.
        alertDialog.setPositiveButton("Proses", (dialog, which) -> {
            Intrinsics.checkNotNullParameter(input, "$input");
            Intrinsics.checkNotNullParameter(activity, "this$0");
            String inputData = input.getText().toString();
            if (Intrinsics.areEqual(inputData, "")) {
                Toast.makeText(activity, "Anda Harus memasukkan Komentar...", 1).show();
            } else {
                MainKegiatanPegawaiPresenter presenter = activity.getPresenter();
                if (presenter != null) {
                    presenter.onCommet(inputData);
                }
            }

        });
        alertDialog.setNegativeButton("Kembali", (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.show();
    }

    @Override
    public void openEditPage(Rapat data) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("data", data);
        this.startActivityForResult(intent, this.CODE_OPEN_ADD);
    }

    @Override
    public void openFilterByStatusDialog(String title, List<DialogModel> list, DialogModel mode, int type) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(list, "list");
        BottomDialog dialogBottom = BottomDialog.Companion.newInstance();
        dialogBottom.setData(title, type, list, mode);
        dialogBottom.show(this.getSupportFragmentManager(), "BottomDialog");
    }

    @Override
    public void openImageChooser(String username, String domain, String imeiOrDeviceID) {
        AppUtils.checkThreePairs(username, "user", domain, "domain", imeiOrDeviceID, "source");
        ChoosePhotoHelper choosePhotoHelper = this.choosePhotoHelper;
        if (choosePhotoHelper != null) {
            choosePhotoHelper.openChooser(username, domain, imeiOrDeviceID);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("choosePhotoHelper");
            throw null;
        }
    }

    @Override
    public void openScanPage() {
        this.startActivityForResult(new Intent(this, ScanCodeActivity.class), this.CODE_OPEN_SCAN);
    }

    @Override
    public void reloadData() {
        // The reload brings the Detail list, so its tab is shown with it.
        this.tabLayout.getTabAt(0).select();
        // If another tab was selected, select() first runs onTabSelected for position 0, which
        // also requests loadProducts2 while listProduct2 is empty, and this call then requests it
        // again. If Detail was already selected, only onTabReselected runs and this is the only
        // request.
        MainKegiatanPegawaiPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.loadProducts2();
        }

    }

    /**
     * Delivers the Peserta list. It hides the loader, replaces adapter's items and attaches adapter
     * to the shared RecyclerView while the Peserta tab is selected, keeping the current layout
     * manager; each setProducts* shows its list under its own tab only.
     */
    @Override
    public void setProducts(List<Rapat> list) {
        Intrinsics.checkNotNullParameter(list, "list");

        this.hideLoadingDialog();
        this.adapter.setItems(list);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            if (this.tabLayout.getSelectedTabPosition() == 1) recyclerView.setAdapter(this.adapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    @Override
    public void setProducts2(List<Rapat> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.hideLoadingDialog();
        this.adapter2.setItems(list);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            if (this.tabLayout.getSelectedTabPosition() == 0) recyclerView.setAdapter(this.adapter2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    @Override
    public void setProducts3(List<Rapat> list) {
        Intrinsics.checkNotNullParameter(list, "list");

        this.hideLoadingDialog();
        this.adapter3.setItems(list);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            if (this.tabLayout.getSelectedTabPosition() == 3) recyclerView.setAdapter(this.adapter3);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    @Override
    public void setProducts4(List<Rapat> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.hideLoadingDialog();
        this.adapter4.setItems(list);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            if (this.tabLayout.getSelectedTabPosition() == 2) recyclerView.setAdapter(this.adapter4);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    @Override
    public void showMessage(int errorCode, String errorMessage) {
        this.hideLoadingDialog();
        RestException.Companion instance = RestException.Companion;
        if (errorCode == instance.getCODE_USER_NOT_FOUND()) {
            this.restartLoginActivity();
        } else if (errorCode == instance.getCODE_MAINTENANCE()) {
            this.openMaintenanceActivity();
        } else if (errorCode == instance.getCODE_UPDATE_APP()) {
            this.openUpdateActivity();
        } else if (errorMessage != null) {
            CustomExtKt.toast(this, this, errorMessage);
        }
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        this.renderView();
        MainKegiatanPegawaiPresenter presenter = this.getPresenter();
        if (presenter != null) {
            Intent intent = this.getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            presenter.onViewCreated(intent);
        }
    }

    @Override
    public MainKegiatanPegawaiPresenter createPresenter() {
        return new MainKegiatanPegawaiPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.main_rapat_tab;
    }

    @Override
    public void onSelected(Rapat data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public void onSelected2(Rapat data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

}
