/*
 * Collects a menu item's name and optional photo and submits them through the presenter, showing a
 * loading dialog until a result comes back. startingUpActivity builds the click listeners and the
 * photo chooser, then lets the presenter set up its permission callback. The camera button goes
 * through a presenter permission check that calls back into openImageChooser. A chosen image is
 * compressed, and its path is stored in the presenter and previewed. Results come back through
 * showMessage, which hides the dialog and routes special codes, and through onClose, which sets
 * the result and finishes the screen.
 */
package id.ralrivik.android.feature.dapur.menu.add;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import app.util.AppUtils;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.BottomDialog;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.ImageCompression;
import id.ralrivik.android.utils.ImageUtil;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.regex.PatternSyntaxException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import photo.chooser.helper.ChoosePhotoHelper;

public final class AddMenuActivity extends BaseActivity<AddMenuPresenter, AddMenuContract.View> implements AddMenuContract.View, BottomDialog.Listener {
    private ChoosePhotoHelper choosePhotoHelper;
    private final BottomDialog categoryDialog = BottomDialog.Companion.newInstance();

    private final int CODE_OPEN_SCAN = 1001;
    private final int CODE_OPEN_CHOOSE_UNIT = 1005;

    /**
     * Wires the save and camera buttons and creates choosePhotoHelper; the helper must exist
     * before openImageChooser, onActivityResult or onRequestPermissionsResult run, since each of
     * them throws when it is null.
     */
    @SuppressLint("StaticFieldLeak")
    private final void renderView() {
        final AddMenuActivity activity = this;

        // The loading dialog shown here is hidden by showMessage, which the presenter calls both
        // for a blank name and for the API result.
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            activity.showLoadingDialog();

            String name = AppUtils.getTrimmedText((EditText) activity.findViewById(R.id.et_name));

            AddMenuPresenter presenter = activity.getPresenter();
            if (presenter != null) {
                presenter.onCheck(name);
            }
        });

        findViewById(R.id.btn_camera).setOnClickListener(v -> {
            AddMenuPresenter presenter = activity.getPresenter();
            if (presenter != null) {
                presenter.onCheckPhoto();
            }
        });

        // The callback gets the chosen file path; a null, empty or whitespace-only path clears the
        // stored photo and shows the camera icon again, with no message.
        this.choosePhotoHelper = (new ChoosePhotoHelper.Builder(activity, null, ChoosePhotoHelper.Mode.ACTIVITY, 2)).build().setOnImageSelected(path -> {
            if (!(path == null || path.length() == 0) && !StringsKt.isBlank(path)) {
                // Compress the chosen image before it is used as the menu photo
                (new ImageCompression(activity) {

                    @Override
                    @SuppressLint("LongLogTag")
                    public void onPostExecute(String imagePath) {
                        super.onPostExecute(imagePath);
                        // Compression runs first, so only a file that exists afterwards becomes
                        // the photo; otherwise the photo is cleared and reported.
                        if (AppUtils.fileExists(imagePath)) {
                            ImageUtil instance = ImageUtil.INSTANCE;
                            AppUtils.logFileSize(instance, imagePath, "", "choosePhotoHelper compressed size");

                            AddMenuPresenter presenter = activity.getPresenter();
                            if (presenter != null) {
                                // This path is what the presenter's onCheck later sends with the
                                // menu name.
                                presenter.setImagePhotoPath(imagePath);
                            }
                            activity.loadPhoto(imagePath);
                            activity.findViewById(R.id.iv_camera).setVisibility(View.GONE);
                        } else {
                            AddMenuPresenter presenter = activity.getPresenter();
                            if (presenter != null) {
                                presenter.setImagePhotoPath(null);
                            }
                            activity.loadPhoto("");
                            activity.findViewById(R.id.iv_camera).setVisibility(View.VISIBLE);
                            // 999 matches none of the RestException special codes in showMessage,
                            // so it ends up as a toast.
                            activity.showMessage(999, "Photo not found");
                        }

                    }
                }).execute(path);
            } else {
                AddMenuPresenter presenter = activity.getPresenter();
                if (presenter != null) {
                    presenter.setImagePhotoPath(null);
                }
                activity.loadPhoto("");
                activity.findViewById(R.id.iv_camera).setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Called from onResume, so the title, up arrow and flat elevation are applied again every time
     * the screen returns to the foreground.
     */
    private final void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.menu_add_menu));
            actionBar.setElevation(0f);
        }
    }

    public final void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Replaces any filters already on the field with a single decimal-digit filter; if building it
     * throws PatternSyntaxException, the field is disabled and shows the exception message as its
     * hint.
     */
    public final void inputFilterDecimal(EditText editText, int maxDigitsBeforeDecimalPoint, int maxDigitsAfterDecimalPoint) {
        try {
            editText.setFilters(new InputFilter[]{new Helper.DecimalDigitsInputFilter(maxDigitsBeforeDecimalPoint, maxDigitsAfterDecimalPoint)});
        } catch (PatternSyntaxException e) {
            editText.setEnabled(false);
            editText.setHint(e.getMessage());
        }

    }

    @Override
    public void loadPhoto(String path) {
        // Center-crops, then rounds the corners with a 4-pixel radius; an empty path is passed
        // when the photo is cleared.
        GlideApp.with(this).load(path).transform(new Transformation[]{new CenterCrop(), new RoundedCorners(4)}).into((ImageView) this.findViewById(R.id.iv_photo));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChoosePhotoHelper helper = this.choosePhotoHelper;

        // Throws when renderView has not run yet, because the helper is only created there.
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("choosePhotoHelper");
        }
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClose(int code) {
        // Hands the activity's own incoming intent back, unchanged, as the result data.
        this.setResult(code, this.getIntent());
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AddMenuPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, but the item still goes on to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChoosePhotoHelper helper = this.choosePhotoHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("choosePhotoHelper");
        }

        helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setupToolbar();
    }

    @Override
    public void onItemClicked(DialogModel data, int position) {
    }

    @Override
    public void onPremiumPage(boolean isPremium) {
    }

    @Override
    public void openEditPage(Product product) {
        // Puts the product into the activity's own intent under "data" and returns it with
        // RESULT_OK.
        this.getIntent().putExtra("data", product);
        this.setResult(RESULT_OK, this.getIntent());
        this.finish();
    }

    @Override
    public void openImageChooser(String user, String domain, String source) {
        ChoosePhotoHelper helper = this.choosePhotoHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("choosePhotoHelper");
        }
        helper.openChooser(user, domain, source);
    }

    @Override
    public void showMessage(int code, String msg) {
        // Every message path hides the loading dialog first, so no branch leaves it on screen.
        this.hideLoadingDialog();

        RestException.Companion companion = RestException.Companion;

        // Session, maintenance and update codes open their own screens instead of a toast; any
        // other code shows a toast only when msg is non-null.
        if (code == companion.getCODE_USER_NOT_FOUND()) {
            this.restartLoginActivity();
        } else if (code == companion.getCODE_MAINTENANCE()) {
            this.openMaintenanceActivity();
        } else if (code == companion.getCODE_UPDATE_APP()) {
            this.openUpdateActivity();
        } else if (msg != null) {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // renderView runs before onViewCreated, so the chooser helper exists before the presenter
        // sets up the photo permission callback that later opens it.
        this.renderView();
        AddMenuPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }

    }

    @Override
    public AddMenuPresenter createPresenter() {
        // The activity is passed as both the Context and the View.
        return new AddMenuPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_add_product;
    }

}
