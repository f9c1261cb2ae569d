/*
 * Builds a two-tab pager: the daily usage fragment and the payments fragment are added to a
 * ViewPagerAdapter and shown through a ViewPager, whose tabs come from the TabLayout linked to it.
 * Before the tabs are created, it clears the shared ApiUtils.PAYLOAD, which both child fragments
 * later fill and read in turn.
 */
package com.braledor.fast_speed.Activities.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.braledor.fast_speed.Adapters.ViewPagerAdapter;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.R;

public class DataUsageFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager ultraViewPager;

    ViewPagerAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_data_usage, container, false);

        ultraViewPager=view.findViewById(R.id.view_pager);

        tabLayout=view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(ultraViewPager);

        // The child fragment manager ties the lifetime of the tab fragments to this fragment, not
        // to the activity.
        adapter=new ViewPagerAdapter(getChildFragmentManager());


        //initialize ApiUtils.PAYLOAD
        ApiUtils.PAYLOAD=null;


        adapter.addFragment(new DialyUsageFragment(),getString(R.string.data_usage));
        adapter.addFragment(new PaymentsFragment(),getString(R.string.payments));
        ultraViewPager.setAdapter(adapter);
        return view;
    }
}
