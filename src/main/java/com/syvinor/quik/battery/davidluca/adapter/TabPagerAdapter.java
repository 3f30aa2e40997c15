/*
 * Supplies fragments to a two-tab pager: position 0 gives BatteryFragment and position 1 gives
 * FastChargerFragment. The tab count comes from the caller.
 */
package com.syvinor.quik.battery.davidluca.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvinor.quik.battery.davidluca.activity.BatteryFragment;
import com.syvinor.quik.battery.davidluca.activity.FastChargerFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    // Count number of tabs
    int tabCount;

    /**
     * tabCount is returned by getCount as given; getItem builds fragments only for positions 0 and
     * 1.
     */
    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BatteryFragment();
            case 1:
                return new FastChargerFragment();

            default:
                break;
        }
        // Any position other than 0 or 1 gets null.
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

}
