/*
 * Fills grid or list cells with record photos that Picasso loads at 150 by 150 pixels, and opens
 * the single-view screen with that photo when a cell's image is tapped. A recycled convertView is
 * reused, so the layout is inflated only when none is supplied.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;
import com.fenvozo.www.myschool.Single_Homework_view;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class GalleryAdapter extends ArrayAdapter<SchoolRecord> {

    Context context;
    List<SchoolRecord> items;
    ImageView galleryImage;


    public GalleryAdapter(Context context,  int resource, List<SchoolRecord> items) {
        super(context,  resource, items);
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.gallayimage, null,true);
        }

        // galleryImage is a shared field reassigned on every getView call; the click listener
        // below captures the position, not this field.
        galleryImage =(ImageView)v.findViewById(R.id.galleryimageview);

        RequestCreator requestCreator = Picasso.get().load(items.get(position).getPhoto());
        requestCreator.resize(150,150);
        requestCreator.into(galleryImage);

        galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, Single_Homework_view.class);
                // The id extra is always "11" and the text extra is always "images"; only imagess
                // changes with the position.
                i.putExtra("idss","11");
                i.putExtra("imagess", items.get(position).getPhoto());
                i.putExtra("texts", "images");
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is
                // not an Activity, which the stored context may be.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(i);

            }
        });
        return v;
    }
}
