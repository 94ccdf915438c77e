/*
 * Lists students as tappable rows with ID, name and rounded photo, and marks a student present on
 * the server when a row is tapped. Each bind reads the user, school year and server URL from the
 * "LoginDetails" preferences and works out today's month-year and day code; these sit in adapter
 * fields shared by every row. A tap turns the row green and sends markScanAttendance through a
 * Retrofit client built once from the stored URL, and a failed or empty response puts the
 * background back to transparent. getItemViewType returns the position, so every row has its own
 * view type.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.MySchoolApi;
import com.fenvozo.www.myschool.R;
import com.fenvozo.www.myschool.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AttendanceAdapter2 extends RecyclerView.Adapter<AttendanceAdapter2.AttendanceViewHolder> {

    Context context;
    List<SchoolRecord> items;
    View itemView;

    /**
     * Reloaded from preferences on every bind and read by the next tap; serverUrl only matters the
     * first time getRetrofit runs.
     */
    String userId,schoolYearId,serverUrl;
    SharedPreferences prefs;
    MySchoolApi apiService;
    /**
     * Built lazily by getRetrofit and then kept, so later changes to serverUrl do not reach it.
     */
    Retrofit retrofit;


    Calendar calendar;
    SimpleDateFormat simpleDateFormat,simpleDateFormat1,simpleDateFormat2;
    /**
     * dayString is today's day of month as two digits and attendanceCode the code derived from it,
     * such as "07" giving "a7" and "15" giving "a15".
     */
    String dayString,attendanceCode;
    /**
     * monthYear is today as month then four-digit year joined by a dash; the other three are
     * copied from the tapped record just before the request.
     */
    String monthYear,titleText,teacherId,teacherAddress;

    public AttendanceAdapter2(Context context, List<SchoolRecord> items) {

        this.context=context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final AttendanceViewHolder holder, final int position) {
        // Missing keys give empty strings, which then flow into the request and, for serverUrl,
        // into the Retrofit base URL.
        prefs = context.getSharedPreferences("LoginDetails", context.MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        serverUrl = prefs.getString("urls","");
        schoolYearId = prefs.getString("schoolyearID", "");

        try
        {
            calendar=Calendar.getInstance();
            simpleDateFormat=new SimpleDateFormat("HH:mm");
            simpleDateFormat.format(calendar.getTime());
            // All date parts come from the device clock and default time zone at bind time, not at
            // tap time.
            simpleDateFormat1=new SimpleDateFormat("MM-yyyy");
            monthYear=simpleDateFormat1.format(calendar.getTime());
            simpleDateFormat2=new SimpleDateFormat("dd");
            dayString=simpleDateFormat2.format(calendar.getTime());
            // Days 01 to 09 drop the leading zero, so the code is "a" plus the unpadded day; days
            // 10 to 31 reach the final branch and give the same form, such as "a10".
            if(dayString.equalsIgnoreCase("01")){
                attendanceCode="a1";
            }else if(dayString.equalsIgnoreCase("02")){
                attendanceCode="a2";
            }else if(dayString.equalsIgnoreCase("03")){
                attendanceCode="a3";
            }else if(dayString.equalsIgnoreCase("04")){
                attendanceCode="a4";
            }else if(dayString.equalsIgnoreCase("05")){
                attendanceCode="a5";
            }
            else if(dayString.equalsIgnoreCase("06")){
                attendanceCode="a6";
            }
            else if(dayString.equalsIgnoreCase("07")){
                attendanceCode="a7";
            }
            else if(dayString.equalsIgnoreCase("08")){
                attendanceCode="a8";
            }
            else if(dayString.equalsIgnoreCase("09")){
                attendanceCode="a9";
            }else {
                attendanceCode="a"+dayString;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }


        holder.idView.setText(items.get(position).getStudentID());
        holder.nameView.setText(items.get(position).getName());

        // Picasso loads the photo URL into the row's image, fitted to the view's bounds and passed
        // through RoundedTransformation(10, 0).
        RequestCreator creator = Picasso.get().load(items.get(position).getPhoto());
        creator.transform(new RoundedTransformation(10, 0));
        creator.fit();
        creator.into(holder.studentImage);

       // The listener captures this holder and the bound position; the request values are read
       // from the list only when the row is tapped.
       holder.attendanceLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(final View view) {

               // Green is shown before the server answers; only the failure paths below reset it,
               // so a successful call leaves the row green.
               holder.attendanceLayout.setBackgroundColor(Color.GREEN);
               titleText=items.get(position).getStudentID();
               teacherId=items.get(position).getClassesID();
              teacherAddress=items.get(position).getSectionID();

               apiService = getRetrofit().create(MySchoolApi.class);
               // Arguments in the order markScanAttendance takes them: school year, the record's
               // student ID, classes ID and section ID, the logged-in user, month-year, the
               // literal "Teacher", the day code and the literal "P".
               Call<ResponseBody> call = apiService.markScanAttendance(
                       schoolYearId,
                       titleText,
                       teacherId,
                       teacherAddress,
                       userId,
                       monthYear,
                       "Teacher",
                       attendanceCode,
                       "P");



               // enqueue runs the request in the background and Retrofit on Android delivers these
               // callbacks on the main thread, so views and toasts are touched directly.
               call.enqueue(new Callback<ResponseBody>() {
                   @Override
                   public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                       try {
                           // On an error response the body is null, so this throws, is caught, and
                           // the check below handles the failure.
                           String data = response.body().string();
                           Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                           Log.d("dattt", data);

                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       // Any non-2xx status or missing body undoes the green highlight and shows a
                       // failure toast.
                       if (!response.isSuccessful() || response.body() == null) {
                           holder.attendanceLayout.setBackgroundColor(Color.TRANSPARENT);
                           Toast.makeText(context, "Faild", Toast.LENGTH_SHORT).show();
                       }

                   }

                   @Override
                   public void onFailure(Call<ResponseBody> call, Throwable t) {
                       // Network or conversion errors also undo the highlight and show the
                       // throwable's text.
                       holder.attendanceLayout.setBackgroundColor(Color.TRANSPARENT);
                       Toast.makeText(context , t.toString(), Toast.LENGTH_SHORT).show();
                   }
               });

           }
       });

    }



    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means a holder is only ever rebound to the same
        // position.
        return position;
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aatendencebyteachers, parent, false);
        return new AttendanceViewHolder(itemView);
    }

    /**
     * Builds one Retrofit with a Gson converter from serverUrl as it stands at the first tap;
     * Retrofit requires that base URL to be a valid HTTP URL ending in "/", and throws otherwise.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder =
                        new Retrofit.Builder();
                builder.baseUrl(serverUrl);
                builder.addConverterFactory(GsonConverterFactory.create());
                retrofit = builder.build();

        }
        return retrofit;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder{

        TextView idView,nameView,dateView,attendenceA,attendenceP;
        LinearLayout attendanceLayout;
        ImageView studentImage;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            idView= (TextView) itemView.findViewById(R.id.tx_aat_by_teac_id);
            nameView= (TextView) itemView.findViewById(R.id.tx_aat_by_teac_name);
            dateView= (TextView) itemView.findViewById(R.id.tx_aat_by_teac_date);
            attendenceA= (TextView) itemView.findViewById(R.id.tx_att_A);
            attendenceP= (TextView) itemView.findViewById(R.id.tx_att_P);
            studentImage = (ImageView) itemView.findViewById(R.id.imagestuID);
            attendanceLayout= (LinearLayout) itemView. findViewById(R.id.layoutteachersatt);
       }
    }
}
