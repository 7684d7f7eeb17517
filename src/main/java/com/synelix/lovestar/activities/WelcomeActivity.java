package com.synelix.lovestar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.synelix.lovestar.HomeActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.utils.Prefs;

/**
 * The launcher. A logged-in user goes straight on to HomeActivity; anyone else chooses between
 * logging in and signing up.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Prefs.getInstance().getLogin()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_welcome_login).setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
        findViewById(R.id.btn_welcome_signup).setOnClickListener(v -> startActivity(new Intent(this, SignUpActivity.class)));
    }
}
