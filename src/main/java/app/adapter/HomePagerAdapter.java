/*
 * Supplies the timetable pages of a ViewPager. Positions 0 to 5 map, in order, to the first unit
 * test, second unit test, first semester, third unit test, fourth unit test and second semester
 * fragments.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.timetable.FirstSemesterFragment;
import app.timetable.FirstUnitTestFragment;
import app.timetable.FourthUnitTestFragment;
import app.timetable.SecondSemesterFragment;
import app.timetable.SecondUnitTestFragment;
import app.timetable.ThirdUnitTestFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {
    int pageCount;
    /**
     * pageCount is stored as given and returned by getCount(). The switch below covers only six
     * positions.
     */
    public HomePagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }
    @Override
    public int getCount() {
        return this.pageCount;
    }
    /**
     * FragmentPagerAdapter calls this only for a position whose fragment it does not already hold,
     * so each call builds a new instance.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FirstUnitTestFragment();
            case 1:
                return new SecondUnitTestFragment();
            case 2:
                return new FirstSemesterFragment();
            case 3:
                return new ThirdUnitTestFragment();
            case 4:
                return new FourthUnitTestFragment();
            case 5:
                return new SecondSemesterFragment();
            default:
                return null;
        }
    }
}
