/*
 * Searches a directory server for schools by name and lists the matches. Every change in the
 * search box sends the box's current text through a Retrofit client built once from a system
 * property with a fixed default. Each successful response replaces the RecyclerView's adapter with
 * a new SchoolAdapter over the returned records. The list is hidden while the box is empty, and
 * the header image plays an entry animation.
 */
package com.fenvozo.www.myschool;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.adapter.SchoolAdapter;
import app.model.SchoolRecord;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.List;

public class Main2Activity extends AppCompatActivity {


    List<SchoolRecord>schools;
    RecyclerView schoolList;
    Animation animation;
    ImageView mainImageView;
    RecyclerView.LayoutManager layoutManager;
    SchoolAdapter adapter;
    Retrofit retrofit;
    SearchView searchView;
    MySchoolApi schoolApi;
    SearchManager searchManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        LoginPrefs loginPrefs= new LoginPrefs(this);

        mainImageView=findViewById(R.id.main_image_view);
        searchView=findViewById(R.id.edt_school_names);
        schoolList=findViewById(R.id.recyclerviewmainactivity2);

        layoutManager=new LinearLayoutManager(Main2Activity.this,
                LinearLayoutManager.VERTICAL,false);
        schoolList.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself.
        schoolList.setHasFixedSize(true);


        animation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.left);
        // setAnimation attaches the animation to the view. The listener below has empty methods,
        // so nothing follows when the animation ends.
        mainImageView.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        searchManager=(SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the SearchView to this activity's searchable configuration, which the
        // SearchManager looks up by component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView's default behaviour,
                // since results already come from the text-change path.
                return false;
            }

            // A request goes out on every keystroke, including when the text becomes empty.
            // Because calls are asynchronous, the adapter ends up with whichever response arrives
            // last.
            @Override
            public boolean onQueryTextChange(String newText) {
                //Calling the server method
                searchSchools(newText);
                try {


                    // Visibility follows the text: clearing the box hides the list, and any
                    // character shows it again.
                    if (newText.isEmpty()){
                        schoolList.setVisibility(View.INVISIBLE);
                    }else {
                        schoolList.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false keeps the SearchView's default text-change handling.
                return false;
            }
        });

    }



    public Retrofit getRetrofit() {
        // Built once per activity instance and reused for every later search.
        if (retrofit == null){

            // The system property lets the directory address be supplied at run time. Retrofit
            // requires a base URL with a path to end in "/".
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(System.getProperty("myschool.directory.url", "http://schools.example/myschool/"))
                    .addConverterFactory(GsonConverterFactory.create());

            retrofit = builder.build();

            return retrofit;
        }
        return retrofit;
    }


    private void searchSchools(String query) {

        // The search view's current text is used, not the passed value
        query = searchView.getQuery().toString();

        schoolApi = getRetrofit().create(MySchoolApi.class);
        Call<List<SchoolRecord>> schoolCall = schoolApi.getSchoolNames(query);

        schoolCall.enqueue(new Callback<List<SchoolRecord>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<SchoolRecord>> call, Response<List<SchoolRecord>> response) {

                Log.i("Tag", "Request data " + new Gson().toJson(response.body()));

                try {
                    // An unsuccessful response is ignored, leaving the previous results on screen.
                    if (response.isSuccessful()) {

                        schools = response.body();

                        // A new adapter is created for every response rather than updating the
                        // existing one, so the list always shows exactly the latest result set.
                        adapter=new SchoolAdapter(Main2Activity.this,schools);
                        schoolList.setAdapter(adapter);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<List<SchoolRecord>> call, Throwable t) {

                // An IOException marks a network-level failure. Any other Throwable, such as a
                // conversion error, goes to the else branch.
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
