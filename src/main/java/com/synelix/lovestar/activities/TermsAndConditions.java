package com.synelix.lovestar.activities;

import android.os.Bundle;

import com.synelix.lovestar.R;

/**
 * Shows the terms text from the string resource terms_text.
 */
public class TermsAndConditions extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        setUpToolbar(R.string.title_terms_and_conditions);
    }
}
