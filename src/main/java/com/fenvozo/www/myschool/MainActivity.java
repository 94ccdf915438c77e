/*
 * Acts as a splash screen. When LoginPrefs holds credentials it skips straight to the home drawer;
 * otherwise it creates the news notification channel, shows the logo with Glide and fades in the
 * about text. The end of that fade is the only trigger for moving on to the school search screen,
 * so the animation's length sets how long the splash stays.
 */
package com.fenvozo.www.myschool;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class MainActivity extends AppCompatActivity {


    ImageView logoImage;
    TextView aboutText;
    Animation fadeAnimation;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        logoImage=(ImageView) findViewById(R.id.M_image_view);
        TextView appName=(TextView) findViewById(R.id.tx_name_m);
        aboutText=(TextView) findViewById(R.id.tx_about_m);

        LoginPrefs loginPrefs= new LoginPrefs(getApplicationContext());

        // finish() inside openHomeNavigation does not end onCreate, so the channel, logo and
        // animation below are still set up.
        if (!loginPrefs.isCredentialsEmpty()){
            openHomeNavigation();
        }


        createNotificationChannel();

        Glide.with(getApplicationContext()).load(R.drawable.buu).into(logoImage);

        //Set the animation
        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadeinn);
        aboutText.setAnimation(fadeAnimation);

      fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
              openMain2Activity();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
      });

    }

    private void createNotificationChannel(){
        // Notification channels exist only from API 26 (O), so on earlier versions nothing is
        // registered. Creating a channel with an ID that already exists only updates its name and
        // description, so doing this on every launch creates no duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            String description = getString(R.string.CHANNEL_DESCRIPTION);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(getString(R.string.NEWS_CHANNEL_ID),
                    getString(R.string.CHANNEL_NEWS), importance);
            channel.setDescription(description);
            channel.setShowBadge(true);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }
    }

    //Opening the page we called the method
    private void openMain2Activity() {
        Intent main2Activity = new Intent(getApplicationContext(), Main2Activity.class);
        startActivity(main2Activity);
        // finish() removes the splash from the back stack, so back from the search screen does not
        // return to it.
        finish();
    }

    //Opening the HomeNavigation
    private void openHomeNavigation() {
        Intent homeIntent = new Intent(getApplicationContext(), HomeNavigationDrawer.class);
        startActivity(homeIntent);
        finish();
    }
}
