/*
 * Reads two string extras from the Intent that started it and shows them in the layout's two text
 * views. It finishes when the button is tapped and returns no result to the caller.
 */
package com.fenvozo.www.myschool;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The notice the home screen opens when it is offline or a call fails: the server's message (the
 * "massage" extra, or a connection notice when there is none), the "suboption" hint, and a button
 * that closes it.
 */
public class CustomDialog extends AppCompatActivity {

    TextView messageText, optionText;
    Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_dialog);

        messageText = (TextView) findViewById(R.id.tx_dialog_message);
        optionText = (TextView) findViewById(R.id.tx_dialog_suboption);
        okButton = (Button) findViewById(R.id.btn_dialog_ok);

        // The extra key "massage" must match the sender's key exactly; when the extra is missing,
        // the value is null and dialog_no_connection is shown instead.
        String massage = getIntent().getStringExtra("massage");
        messageText.setText(massage != null ? massage : getString(R.string.dialog_no_connection));
        // There is no fallback here: a missing "suboption" extra passes null, which TextView shows
        // as empty text.
        optionText.setText(getIntent().getStringExtra("suboption"));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
