/*
 * Shows the maintenance layout with a retry button that restarts the app at the sign-in screen.
 */
package id.ralrivik.android.feature.maintenance;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.ralrivik.android.R;
import id.ralrivik.android.feature.login.LoginActivity;

/**
 * Shown while the backend answers that it is under maintenance; retry starts the app again.
 */
public final class MaintenanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        findViewById(R.id.btn_retry).setOnClickListener(v -> {
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK empties the whole back stack before LoginActivity starts,
            // so no earlier screen is left to return to; finish then closes this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }
}
