/*
 * Screen for editing a menu item's name and photo. Button taps are forwarded to EditMenuPresenter,
 * which drives the screen back through the EditMenuContract.View methods implemented here, such as
 * setProductName, loadPhoto, openImageChooser, openRecipePage, showMessage and onClose.
 * startingUpActivity must call renderView before presenter.onViewCreated, so that the listeners
 * and the photo helper exist before the presenter reacts to the launching intent. A chosen photo
 * is compressed by ImageCompression, and only a compressed file that exists on disk is handed to
 * the presenter and shown.
 */
package id.ralrivik.android.feature.dapur.menu.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.util.AppUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.google.android.material.button.MaterialButton;

import kotlin.text.StringsKt;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dapur.recipe.list.RecipeListActivity;
import id.ralrivik.android.feature.dialog.BottomDialog;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.ImageCompression;
import id.ralrivik.android.utils.ImageUtil;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.regex.PatternSyntaxException;

import photo.chooser.helper.ChoosePhotoHelper;

public final class EditMenuActivity extends BaseActivity<EditMenuPresenter, EditMenuContract.View> implements EditMenuContract.View, BottomDialog.Listener {
    /**
     * Request code for the recipe list opened in openRecipePage. It is set to 101 in the
     * constructor.
     */
    private final int CODE_OPEN_ADD;
    /**
     * Built in renderView. onActivityResult and onRequestPermissionsResult dereference it without
     * a check, so both rely on renderView having already run.
     */
    private ChoosePhotoHelper choosePhotoHelper;

    public EditMenuActivity() {
        this.CODE_OPEN_ADD = 101;
    }

    /**
     * The click handlers are static and receive the activity explicitly. Each one null-checks the
     * presenter because getPresenter may return null.
     */
    private static void onCameraClick(EditMenuActivity editMenuActivity, View view) {
        EditMenuPresenter presenter = editMenuActivity.getPresenter();
        if (presenter != null) {
            presenter.onCheckPhoto();
        }
    }

    private static void onSaveClick(EditMenuActivity editMenuActivity, View view) {
        // The loading dialog is opened before validation. showMessage closes it again, and so does
        // hideLoading.
        editMenuActivity.showLoadingDialog();
        // The name is read from the field, trimmed, only at the moment save is pressed.
        String trimmedText = AppUtils.getTrimmedText((EditText) editMenuActivity.findViewById(R.id.et_name));
        EditMenuPresenter presenter = editMenuActivity.getPresenter();
        if (presenter != null) {
            presenter.onCheck(trimmedText);
        }
    }

    private static void onRecipeClick(EditMenuActivity editMenuActivity, View view) {
        EditMenuPresenter presenter = editMenuActivity.getPresenter();
        if (presenter != null) {
            presenter.onRecipe();
        }
    }

    private final void renderView() {
        ((MaterialButton) findViewById(R.id.btn_save)).setOnClickListener(view -> onSaveClick(this, view));
        ((FrameLayout) findViewById(R.id.btn_camera)).setOnClickListener(view -> onCameraClick(this, view));
        ((TextView) findViewById(R.id.btn_recipe)).setOnClickListener(view -> onRecipeClick(this, view));
        // Any path the helper reports is routed to onPhotoChosen, including an empty one.
        this.choosePhotoHelper = new ChoosePhotoHelper.Builder(this, null, ChoosePhotoHelper.Mode.ACTIVITY, 2).build().setOnImageSelected(path -> onPhotoChosen(this, path));
    }

    private final void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.menu_edit_menu));
            supportActionBar.setElevation(0.0f);
        }
    }

    // Compresses the chosen photo, or clears the photo when nothing usable was chosen
    private static final void onPhotoChosen(EditMenuActivity editMenuActivity, String path) {
        // A null, empty or blank path such as "  " counts as no photo. The presenter's path is
        // cleared, and loadPhoto("") empties the preview and shows the camera icon.
        if ((path == null || path.length() == 0) || StringsKt.isBlank(path)) {
            EditMenuPresenter presenter = editMenuActivity.getPresenter();
            if (presenter != null) {
                presenter.setImagePhotoPath(null);
            }
            editMenuActivity.loadPhoto("");
            ((ImageView) editMenuActivity.findViewById(R.id.iv_camera)).setVisibility(View.VISIBLE);
            return;
        }
        // Gives the anonymous ImageCompression subclass a final reference to capture.
        final EditMenuActivity main = editMenuActivity;
        new ImageCompression(main) {
            @Override
            @SuppressLint({"LongLogTag"})
            public void onPostExecute(String imagePath) {
                super.onPostExecute(imagePath);
                // The compressed result is accepted only if the file actually exists. Otherwise
                // the screen is reset as for an empty choice, and "Photo not found" is reported
                // through showMessage with code 999.
                if (AppUtils.fileExists(imagePath)) {
                    AppUtils.logFileSize(ImageUtil.INSTANCE, imagePath, "", "choosePhotoHelper compressed size");
                    EditMenuPresenter presenter = main.getPresenter();
                    if (presenter != null) {
                        presenter.setImagePhotoPath(imagePath);
                    }
                    main.loadPhoto(imagePath);
                    ((ImageView) main.findViewById(R.id.iv_camera)).setVisibility(View.GONE);
                    return;
                }
                EditMenuPresenter presenter2 = main.getPresenter();
                if (presenter2 != null) {
                    presenter2.setImagePhotoPath(null);
                }
                main.loadPhoto("");
                ((ImageView) main.findViewById(R.id.iv_camera)).setVisibility(View.VISIBLE);
                main.showMessage(999, "Photo not found");
            }
        }.execute(path);
    }

    public final void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * setFilters replaces any filters already on the field with this single decimal filter. If
     * building the filter throws PatternSyntaxException, the field is disabled and the exception
     * message is shown as its hint.
     */
    public final void inputFilterDecimal(EditText editText, int digitsBeforeZero, int digitsAfterZero) {
        try {
            editText.setFilters(new InputFilter[]{new Helper.DecimalDigitsInputFilter(digitsBeforeZero, digitsAfterZero)});
        } catch (PatternSyntaxException e) {
            editText.setEnabled(false);
            editText.setHint(e.getMessage());
        }
    }

    @Override
    public void loadPhoto(String path) {
        // path must not be null, because length() is called on it. The camera icon is visible only
        // for an empty or blank path. Glide then loads the path into iv_photo, center-cropped with
        // corners rounded by 4 pixels.
        if ((path.length() == 0) || StringsKt.isBlank(path)) {
            ((ImageView) findViewById(R.id.iv_camera)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(R.id.iv_camera)).setVisibility(View.GONE);
        }
        GlideApp.with(this).load(path).transform(new CenterCrop(), new RoundedCorners(4)).into((ImageView) findViewById(R.id.iv_photo));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result is passed on to the photo helper, including results for
        // CODE_OPEN_ADD.
        this.choosePhotoHelper.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClose(int resultCode) {
        // The result is returned to the caller with the launching intent as its data.
        setResult(resultCode, getIntent());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the base class has run its own onDestroy.
        EditMenuPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up button finishes the screen, and the item is still passed to super afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPremiumPage(boolean isPremium) {
    }

    @Override // id.ralrivik.android.feature.dialog.BottomDialog.Listener
    public void onItemClicked(DialogModel dialogModel, int position) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.choosePhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is reconfigured on every resume, not only once when the screen is created.
        setupToolbar();
    }

    @Override
    public void openImageChooser(String user, String domain, String source) {
        AppUtils.checkThreePairs(user, "user", domain, "domain", source, "source");
        this.choosePhotoHelper.openChooser(user, domain, source);
    }

    @Override
    public void openRecipePage(String id, String detail) {
        // The same id is sent under both the "data" and "id_product" extras. The recipe list is
        // started for a result with CODE_OPEN_ADD.
        Intent intent = new Intent(this, RecipeListActivity.class);
        intent.putExtra("data", id);
        intent.putExtra("id_product", id);
        intent.putExtra("detail", detail);
        startActivityForResult(intent, this.CODE_OPEN_ADD);
    }

    @Override
    public void setDescription(String value) {
    }

    @Override
    public void setProductName(String value) {
        ((EditText) findViewById(R.id.et_name)).setText(value);
    }

    @Override
    public void showMessage(int code, String message) {
        // The loading dialog is closed before any branch runs, so every outcome leaves it hidden.
        hideLoadingDialog();
        RestException.Companion companion = RestException.Companion;
        // The codes are checked in a fixed order: user not found restarts login, then maintenance,
        // then forced update. Any other code shows message as a toast, unless message is null, in
        // which case nothing is shown.
        if (code == companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (message != null) {
            CustomExtKt.toast(this, this, message);
        }
    }

    @Override
    public void startingUpActivity(Bundle bundle) {
        // Wiring the views first ensures that anything the presenter triggers from the intent,
        // such as loading the photo, finds its listeners and chooser ready.
        renderView();
        EditMenuPresenter presenter = getPresenter();
        if (presenter != null) {
            Intent intent = getIntent();
            presenter.onViewCreated(intent);
        }
    }

    @Override
    public EditMenuPresenter createPresenter() {
        return new EditMenuPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_edit_product;
    }
}
