/*
 * Displays the activity_delete_success layout with no further setup: it reads no extras, binds no
 * views and sets no listeners.
 */
package com.rentarix.appstore.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rentarix.appstore.R;

public class DeleteSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_success);
    }
}
