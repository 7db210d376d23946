/*
 * Shows the terms screen from its layout and sets up the shared header with only the first of its
 * four flags true.
 */
package com.sellera.bladdermanager.activities;

import android.os.Bundle;

import com.sellera.bladdermanager.R;

public class TermsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        setupHeader(true, false, false, false);
    }
}
