/*
 * Shows the activity_video layout and nothing else; it holds no state and makes no calls.
 */
package com.fenvozo.www.myschool;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
    }
}
