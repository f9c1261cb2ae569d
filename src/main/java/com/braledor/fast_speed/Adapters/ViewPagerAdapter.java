/*
 * Feeds a ViewPager fragments and tab titles from two parallel lists that addFragment fills; the
 * pager reads pages and page count from the fragment list, and tab labels from the title list at
 * the same position.
 */
package com.braledor.fast_speed.Adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> FragmentsArray = new ArrayList<>();
    private final List<String> Tab_Titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager){
        super(manager);
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return this.FragmentsArray.get(i);
    }

    @Override
    public int getCount() {
        return this.FragmentsArray.size();
    }

    public void addFragment(Fragment fragment){
        this.FragmentsArray.add(fragment);
    }

    /**
     * Adds to both lists, so the title lands at the same index as its fragment; the one-argument
     * form adds a page with no title entry.
     */
    public void addFragment(Fragment fragment, String tab_title){
        this.FragmentsArray.add(fragment);
        this.Tab_Titles.add(tab_title);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return Tab_Titles.get(position);
    }
}
