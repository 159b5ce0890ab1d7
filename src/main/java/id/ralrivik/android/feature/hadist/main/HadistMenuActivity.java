/*
 * Shows a menu of nine hadith collection buttons, and each tap opens KitabHadistActivity with a
 * collection key and a display name as Intent extras. startingUpActivity wires the buttons and
 * then tells the presenter the view is ready. onResume sets up the action bar. onDestroy hands
 * teardown to the presenter so its interactor releases pending subscriptions. The presenter is
 * built with this activity serving both as its Context and as its View.
 */
package id.ralrivik.android.feature.hadist.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.hadist.kitab.KitabHadistActivity;

public final class HadistMenuActivity extends BaseActivity<HadistMenuPresenter, HadistMenuContract.View> implements HadistMenuContract.View {

    /**
     * Binds each of the nine buttons to its matching open method. The cast assumes every id is a
     * LinearLayout in the layout, and an id missing from the layout makes findViewById return
     * null, so setOnClickListener would throw.
     */
    private final void renderView() {
        ((LinearLayout) findViewById(R.id.btn_ahmad)).setOnClickListener(v -> {
            openAhmadPage();
        });

        ((LinearLayout) findViewById(R.id.btn_bukhari)).setOnClickListener(v -> {
            openBukhariPage();
        });

        ((LinearLayout) findViewById(R.id.btn_muslim)).setOnClickListener(v -> {
            openMuslimPage();
        });

        ((LinearLayout) findViewById(R.id.btn_abudaud)).setOnClickListener(v -> {
            openAbuDaudPage();
        });

        ((LinearLayout) findViewById(R.id.btn_ibnumajah)).setOnClickListener(v -> {
            openIbnuMajahPage();
        });

        ((LinearLayout) findViewById(R.id.btn_nasai)).setOnClickListener(v -> {
            openAnNasaiPage();
        });

        ((LinearLayout) findViewById(R.id.btn_muwatho)).setOnClickListener(v -> {
            openMuwathoPage();
        });

        ((LinearLayout) findViewById(R.id.btn_safii)).setOnClickListener(v -> {
            openSyafiiPage();
        });

        ((LinearLayout) findViewById(R.id.btn_tirmizi)).setOnClickListener(v -> {
            openTirmiziPage();
        });
    }

    /**
     * Turns on the up arrow, sets the menu title and removes the bar's shadow with elevation 0. It
     * does nothing when the theme supplies no action bar.
     */
    private final void setupToolbar() {
        {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setTitle(getString(R.string.lbl_menu_hadist));
                actionBar.setElevation(0);
            }
        }
    }

    @Override
    public int createLayout() {
        return R.layout.fragment_manage_hadist;
    }

    @Override
    public HadistMenuPresenter createPresenter() {
        // The activity is passed twice, once as the presenter's Context and once as its View.
        return new HadistMenuPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, and the null check skips teardown when getPresenter
        // returns null.
        HadistMenuPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar arrives as android.R.id.home. Finishing returns to
        // the previous screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the title and up arrow are set again after the user comes
        // back from a collection page.
        setupToolbar();
    }

    @Override
    public void openAbuDaudPage() {
        // Every open method follows this pattern: an explicit Intent to KitabHadistActivity with a
        // snake_case 'kitab' key and a readable 'name'. A negative request code such as -1 means
        // Android delivers no result back, so the call acts like startActivity.
        Intent intent = new Intent(this, KitabHadistActivity.class);
        intent.putExtra("kitab", "sunan_abu_daud");
        intent.putExtra("name", "Sunan Abu Daud");
        startActivityForResult(intent, -1);
    }

    @Override
    public void openAhmadPage() {
        Intent intent = new Intent(this, KitabHadistActivity.class);
        intent.putExtra("kitab", "musnad_ahmad");
        intent.putExtra("name", "Musnad Ahmad");
        startActivityForResult(intent, -1);
    }

    @Override
    public void openAnNasaiPage() {
        Intent intent = new Intent(this, KitabHadistActivity.class);
        intent.putExtra("kitab", "sunan_nasai");
        intent.putExtra("name", "Sunan an-Nasa'i");
        startActivityForResult(intent, -1);
    }

    @Override
    public void openBukhariPage() {
        Intent intent = new Intent(this, KitabHadistActivity.class);
        intent.putExtra("kitab", "shahih_bukhari");
        intent.putExtra("name", "Shahih Bukhari");
        startActivityForResult(intent, -1);
    }

    @Override
    public void openIbnuMajahPage() {
        Intent intent = new Intent(this, KitabHadistActivity.class);
        intent.putExtra("kitab", "sunan_ibnu_majah");
        intent.putExtra("name", "Sunan Ibnu Majah");
        startActivityForResult(intent, -1);
    }

    @Override
    public void openMuslimPage() {
        Intent intent = new Intent(this, KitabHadistActivity.class);
        intent.putExtra("kitab", "shahih_muslim");
        intent.putExtra("name", "Shahih Muslim");
        startActivityForResult(intent, -1);
    }

    @Override
    public void openMuwathoPage() {
        Intent intent = new Intent(this, KitabHadistActivity.class);
        intent.putExtra("kitab", "muwatho_malik");
        intent.putExtra("name", "Kitab Muwatho'");
        startActivityForResult(intent, -1);
    }

    @Override
    public void openSyafiiPage() {
        Intent intent = new Intent(this, KitabHadistActivity.class);
        intent.putExtra("kitab", "musnad_syafii");
        intent.putExtra("name", "Musnad al-Shafi'i");
        startActivityForResult(intent, -1);
    }

    @Override
    public void openTirmiziPage() {
        Intent intent = new Intent(this, KitabHadistActivity.class);
        intent.putExtra("kitab", "sunan_tirmidzi");
        intent.putExtra("name", "Sunan Tirmidzi");
        startActivityForResult(intent, -1);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // Listeners are attached before the presenter is notified, so the menu is usable by the
        // time onViewCreated runs. HadistMenuPresenter.onViewCreated has an empty body.
        renderView();
        {
            HadistMenuPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.onViewCreated();
            }
        }
    }
}
