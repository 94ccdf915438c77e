/*
 * Supplies pages for a ViewPager from a list of records. Each page is an inflated slider_item
 * whose image Picasso loads from the record's photo field. Pages are added to the container when
 * the pager asks for them and removed when it drops them.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.model.SchoolRecord;

import com.fenvozo.www.myschool.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages of the home screen's image slider: one page per record, showing its photo.
 */
public class SliderAdapter extends PagerAdapter {

    Context context;
    List<SchoolRecord> sliders;
    LayoutInflater inflater;

    public SliderAdapter(Context context, List<SchoolRecord> sliders) {
        this.context = context;
        this.sliders = sliders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.slider_item, container, false);
        ImageView sliderImage = (ImageView) view.findViewById(R.id.slider_image);
        // The load is asynchronous, so the image appears once Picasso has fetched it.
        Picasso.get().load(sliders.get(position).getPhoto()).into(sliderImage);
        // The page is inflated without attaching it, and must be added here, because PagerAdapter
        // expects instantiateItem to add its own view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView in instantiateItem; the object is the view that call returned.
        container.removeView((View) object);
    }
}
