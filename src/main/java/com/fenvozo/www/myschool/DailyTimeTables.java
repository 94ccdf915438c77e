/*
 * Shows six fragment pages in a ViewPager through an anonymous FragmentPagerAdapter. The adapter
 * only calls getItem when the fragment manager holds no fragment for that position, so each day's
 * fragment is created once and then reused.
 */
package com.fenvozo.www.myschool;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.timetable.FridayFragment;
import app.timetable.MondayFragment;
import app.timetable.SaturdayFragment;
import app.timetable.ThursdayFragment;
import app.timetable.TuesdayFragment;
import app.timetable.WednesdayFragment;

/**
 * Daily timetable: one page for each school day, Monday to Saturday.
 */
public class DailyTimeTables extends AppCompatActivity {
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_time_tables);
        viewPager = (ViewPager) findViewById(R.id.viewpager_daily_timetable);
        // Pages are attached through the activity's fragment manager and tagged by pager id and
        // position, so after the activity is recreated the existing fragments are restored rather
        // than rebuilt by getItem.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Must agree with the switch below, where positions 0 to 5 map to the six day
                // fragments.
                return 6;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new MondayFragment();
                    case 1:
                        return new TuesdayFragment();
                    case 2:
                        return new WednesdayFragment();
                    case 3:
                        return new ThursdayFragment();
                    case 4:
                        return new FridayFragment();
                    // The default case handles position 5 and any position out of range, so those
                    // all get the Saturday page.
                    default:
                        return new SaturdayFragment();
                }
            }
        });
    }
}
