/*
 * Shows the login form for a school picked earlier and signs the user in against that school's own
 * server. onCreate reads the school's name, server base URL, logo path, contact details and API
 * key from the launching intent. Typing a username of three or more characters reveals the login
 * button, whose click calls attemptLogin. attemptLogin sends the trimmed credentials through a
 * Retrofit client built lazily from the base URL, and for an active account saves its record and
 * the school details through LoginPrefs before opening the home drawer. A Handler also cycles the
 * layout background every six seconds until onDestroy.
 */
package com.fenvozo.www.myschool;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.SchoolRecord;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.Random;

public class Login extends AppCompatActivity {

    private TextInputEditText usernameField;
    private TextInputEditText passwordField;
    private Button loginButton;
    String schoolName;
    private ImageView logoView;
    private TextView schoolNameView;


    /**
     * Filled from intent extras in onCreate. baseUrl builds the Retrofit client, and the rest are
     * handed to saveUserDetails after a successful login. An absent extra makes getString return
     * null, so that field stays null.
     */
    String baseUrl , imagePath , schoolContact, schoolEmail, schoolAddress, apiKey;



    LoginPrefs session;
    /**
     * Static, so one client is shared by every Login instance for the life of the process, and it
     * keeps the base URL it was first built with.
     */
    public static Retrofit retrofitClient;
    private ProgressDialog progressDialog;
    AlertDialog.Builder alertBuilder;
    LinearLayout loginLayout;

    private MySchoolApi schoolApi;
    private String username, password;
    SchoolRecord loggedUser;


    /**
     * Four entries, matching the bound of 4 passed to nextInt in the background runnable. Adding
     * or removing one means changing that bound too.
     */
    int backgroundResources[] = {R.color.eight, R.color.nine, R.drawable.side_nav_bar,
            R.color.mycolor,};

    Handler handler;
    Runnable backgroundRunnable;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the self-reposting background runnable. Without this it would keep rescheduling
        // itself every six seconds after the activity is gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        session=new LoginPrefs(this);

        loginLayout=findViewById(R.id.loginlayout);
        usernameField = (TextInputEditText) findViewById(R.id.edtId);
        passwordField = (TextInputEditText) findViewById(R.id.editpassword);
        loginButton = (Button) findViewById(R.id.btnlogin);
        logoView=(ImageView) findViewById(R.id.imageviewlogin);
        TextView btnSkip=(TextView) findViewById(R.id.forgrtpasswordd);
        logoView=(ImageView) findViewById(R.id.imageviewlogin);
        schoolNameView=(TextView) findViewById(R.id.loginteview1);


        LoginPrefs loginPrefs= new LoginPrefs(getApplicationContext());
        //Go straight to the home screen when credentials are stored
        if (!loginPrefs.isCredentialsEmpty()){
            // openHome calls finish(), but finish does not return from onCreate, so all the setup
            // below still runs for this instance.
            openHome();
        }

        try {

            Intent data =getIntent();
            // getExtras() returns null when the intent carries no extras. The resulting exception
            // is caught below, leaving this field and every later one null.
            schoolName=data.getExtras().getString("school_name");
            baseUrl=data.getExtras().getString("urls");
            imagePath=data.getExtras().getString("image_path");
            schoolNameView.setText(schoolName);
            // Picasso loads the logo asynchronously, applies RoundedTransformation(10,0), and
            // fit() scales the result to the ImageView's measured size.
            RequestCreator request =Picasso.get().load(imagePath);
            request.transform(new RoundedTransformation(10,0));
            request.fit();
            request.into(logoView);

            schoolContact=data.getExtras().getString("s_contact");
            schoolEmail=data.getExtras().getString("s_email");
            schoolAddress=data.getExtras().getString("s_address");
            apiKey=data.getExtras().getString("api_key");

        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {

            handler = new Handler();
            backgroundRunnable = new Runnable() {
                @Override
                public void run() {
                    try {


                        // Picks index 0 to 3 at random, so the same background can be chosen twice
                        // in a row, and then nothing visibly changes.
                        loginLayout.setBackgroundResource(backgroundResources[new Random().nextInt(4)]);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Re-posting itself makes the change repeat every 6000 ms until onDestroy
                    // clears the handler.
                    handler.postDelayed(this, 6000);
                }
            };
            handler.postDelayed(backgroundRunnable, 6000);
        }catch (Exception e){
            e.printStackTrace();

        }


        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The check reads the field's current length, so "ab" hides the button and "abc" shows
            // it. A fresh click listener replaces the previous one on every keystroke that leaves
            // three or more characters.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Visible the Submit Button
                if(usernameField.length()>=3){

                    loginButton.setBackgroundResource(R.drawable.a);
                    loginButton.setTextColor(Color.BLACK);
                    loginButton.setVisibility(View.VISIBLE);
                    loginButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (usernameField.length()==0){
                                usernameField.requestFocus();
                                usernameField.setError(getApplicationContext().getString(R.string.request));
                            }else if (passwordField.length()==0){
                                // An empty password focuses that field, marks it with an error and
                                // never reaches attemptLogin.
                                passwordField.requestFocus();
                                passwordField.setError(getApplicationContext().getString(R.string.request));
                            }else {
                                //Attemp for login mean sending data to the server
                                attemptLogin();

                            }
                        }
                    });
                }else {
                    loginButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    //Method For Opening the Main Page
    private void openHome() {
        Intent homeIntent = new Intent(getApplicationContext(), HomeNavigationDrawer.class);
        startActivity(homeIntent);
        // finish() drops Login from the back stack, so pressing back on the home screen does not
        // return here.
        finish();
    }

    public Retrofit getRetrofit() {

        // Built on first use only. Retrofit rejects a null base URL, and it also rejects a base
        // URL whose path does not end in "/".
        if (retrofitClient == null){

            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create());

            retrofitClient = builder.build();

            return retrofitClient;
        }
        return retrofitClient;
    }

    private void attemptLogin() {

        // Both values are trimmed, while the click checks count the untrimmed text. For example, a
        // password of three spaces passes the empty check but is sent as "".
        username = usernameField.getText().toString().trim();
        password = passwordField.getText().toString().trim();


        schoolApi = getRetrofit().create(MySchoolApi.class);
        Call<SchoolRecord> schoolCall = schoolApi.login(username,password);

        // The dialog is created before the call is queued, and every branch of both callbacks
        // dismisses it. setCancelable(true) lets the user close it without cancelling the request.
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // setContentView runs after show() so the custom layout replaces the content the dialog
        // builds when first shown. The transparent window background leaves only that layout
        // visible.
        progressDialog.setContentView(R.layout.my_progress);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so views can be touched directly.
        schoolCall.enqueue(new Callback<SchoolRecord>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<SchoolRecord> call, final Response<SchoolRecord> response) {

                // Runs before the success check, so a failed response logs "null" because its body
                // is null.
                Log.i("Tag", "Login data " + new Gson().toJson(response.body()));
                if (response.isSuccessful()) {

                    progressDialog.dismiss();

                    loggedUser = response.body();
                    Log.d("data",loggedUser.toString());

                    // Only an active value of "1", compared ignoring case, counts as active. The
                    // session then stores the user record together with every school value read
                    // from the intent.
                    if (loggedUser.getActive().equalsIgnoreCase("1")){
                        session.saveUserDetails(loggedUser,imagePath,baseUrl,schoolContact,schoolEmail,
                                schoolAddress,apiKey,schoolName);

                        openHome();

                    }else {
                        alertBuilder = new AlertDialog.Builder(Login.this);
                        alertBuilder.setTitle(getApplicationContext().getString(R.string.welcome));
                        alertBuilder.setMessage(loggedUser.getMessage() +
                                getApplicationContext().getString(R.string.mgss1));
                        alertBuilder.setIcon(R.drawable.amis);
                        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.cancel();
                            }
                        });

                        AlertDialog alertDialog = alertBuilder.create();
                        alertDialog.show();
                        // Shows the raw active value after the label, for example "not Active0"
                        // when the server returns "0".
                        loginButton.setText("not Active"+loggedUser.getActive());

                    }
                } else {
                    // Any non-2xx status is reported as bad credentials, whatever its actual
                    // cause.
                    progressDialog.dismiss();

                    Toast.makeText(getApplicationContext(),"Invalid username or password",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<SchoolRecord> call, Throwable t) {
                progressDialog.dismiss();
                // Retrofit passes an IOException for network-level failures such as no connection
                // or a timeout. Any other Throwable, such as a JSON conversion error, takes the
                // else branch.
                if ( t instanceof IOException ) {
                    Toast.makeText(getApplicationContext()
                            , "this is an actual network failure :( inform the user and possibly retry"
                            , Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext()
                            , "conversion issue! big problems :("+ t.toString()
                            , Toast.LENGTH_SHORT).show();
                }

            }
        });


    }


}
