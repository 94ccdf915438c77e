/*
 * Gives the layout's ViewPager a HomePagerAdapter built on the support fragment manager; what each
 * page shows is decided inside that adapter.
 */
package com.fenvozo.www.myschool;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.HomePagerAdapter;

/**
 * Exam timetable: one page for each exam, from the first unit test to the second semester.
 */
public class ExamTimetables extends AppCompatActivity {
    ViewPager viewPager;
    HomePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_timetables);
        viewPager = (ViewPager) findViewById(R.id.viewpager_exam_timetable);
        // The adapter receives the fragment manager and the count 6 exactly as given here.
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), 6);
        viewPager.setAdapter(pagerAdapter);
    }
}
