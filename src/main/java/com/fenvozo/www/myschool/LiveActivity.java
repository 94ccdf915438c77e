/*
 * Shows the activity_live layout and adds no behaviour of its own.
 */
package com.fenvozo.www.myschool;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LiveActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
    }
}
