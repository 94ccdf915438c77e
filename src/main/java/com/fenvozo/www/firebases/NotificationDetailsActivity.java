/*
 * Shows a screen that only inflates the notification details layout when created; it reads no
 * intent data and holds no state.
 */
package com.fenvozo.www.firebases;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvozo.www.myschool.R;

public class NotificationDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_details);
    }
}
