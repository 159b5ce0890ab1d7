/*
 * Builds three intro slides from string and drawable resources and shows them in a pager. The next
 * button steps through the slides and, on the last one, goes on to login; the skip button goes to
 * login at once. Leaving through either button runs openLogin, which records the intro as shown
 * before starting the login screen.
 */
package id.ralrivik.android.feature.intro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Arrays;

import id.ralrivik.android.R;
import id.ralrivik.android.feature.login.LoginActivity;
import id.ralrivik.android.utils.AppSession;

/**
 * The slides shown on the first launch; the last one's button (or skip) marks them seen and goes
 * on to the login screen.
 */
public final class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ViewPager2 pager = findViewById(R.id.vp_intro);
        IntroSliderAdapter adapter = new IntroSliderAdapter(Arrays.asList(
                new IntroSlide(getString(R.string.lbl_intro_title_1), getString(R.string.lbl_intro_desc_1), R.drawable.intro_attendance),
                new IntroSlide(getString(R.string.lbl_intro_title_2), getString(R.string.lbl_intro_desc_2), R.drawable.intro_tahfidz),
                new IntroSlide(getString(R.string.lbl_intro_title_3), getString(R.string.lbl_intro_desc_3), R.drawable.intro_content)));
        pager.setAdapter(adapter);
        Button next = findViewById(R.id.btn_next);
        next.setOnClickListener(v -> {
            // Advances while another slide follows. With three slides, from index 1 the test 2 < 3
            // moves to index 2; from index 2 the test 3 < 3 is false, so login opens.
            if (pager.getCurrentItem() + 1 < adapter.getItemCount()) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                openLogin();
            }
        });
        findViewById(R.id.btn_skip).setOnClickListener(v -> openLogin());
    }

    private void openLogin() {
        new AppSession().setIntroShown(this);
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing keeps the slides out of the back stack under the login screen.
        finish();
    }
}
