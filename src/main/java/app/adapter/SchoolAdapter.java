/*
 * Lists schools with name, address and logo; tapping a school opens the Login screen for it. The
 * click handler passes that school's base URL, name, logo path, phone, email, address and API key
 * as extras. It then finishes the hosting activity, so the context given to the constructor must
 * be a Main2Activity or the cast throws ClassCastException.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.Login;
import com.fenvozo.www.myschool.Main2Activity;
import com.fenvozo.www.myschool.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.SchoolViewHolder> {
    Context context;
    List<SchoolRecord> schools;

    public SchoolAdapter(Context context, List<SchoolRecord> schools) {
        this.context = context;
        this.schools = schools;
    }

    @Override
    public int getItemCount() {
        return schools.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SchoolViewHolder holder, int position) {
        holder.nameText.setText(schools.get(position).getSchoolName());
        holder.addressText.setText(schools.get(position).getAddress());
        // Picasso loads the logo asynchronously; because the target is the holder's ImageView, a
        // new request on a recycled row replaces the earlier one for that view.
        Picasso.get().load(schools.get(position).getImagePath()).into(holder.logoImage);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Login.class);
                intent.putExtra("urls", schools.get(position).getSchoolUrl());
                intent.putExtra("school_name", schools.get(position).getSchoolName());
                intent.putExtra("image_path", schools.get(position).getImagePath());
                intent.putExtra("s_contact", schools.get(position).getPhone());
                intent.putExtra("s_email", schools.get(position).getEmail());
                intent.putExtra("s_address", schools.get(position).getAddress());
                // These keys are the names the Login screen must use to read the values back.
                intent.putExtra("api_key", schools.get(position).getApiKey());

                // NEW_TASK with MULTIPLE_TASK starts Login in a new task; the school list is
                // finished right after the start is requested.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);
                ((Main2Activity) context).finish();
            }
        });
    }

    @NonNull
    @Override
    public SchoolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stdd, parent, false);
        return new SchoolViewHolder(view);
    }

    /**
     * Caches the logo, name, address and clickable container views of one stdd row.
     */
    public class SchoolViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        TextView nameText, addressText;
        RelativeLayout itemLayout;
        public SchoolViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.imageViewschool);
            nameText = itemView.findViewById(R.id.textView_schoolName);
            addressText = itemView.findViewById(R.id.textView2_address);
            itemLayout = itemView.findViewById(R.id.relateivelayotmain);
        }
    }


}
