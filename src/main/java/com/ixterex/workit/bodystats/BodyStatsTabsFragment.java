/*
 * Hosts a two-tab pager for one body statistic type, with a history tab and a statistics tab. Both
 * tabs are built from this fragment's own arguments. onCreateView reads the starting page and the
 * type from the arguments and titles the activity with the type's label. It then shows the up
 * arrow in place of the drawer icon and wires a ViewPager to a TabLayout. The host activity must
 * be both an AppCompatActivity and a MainActivity for its casts to succeed.
 */
package com.ixterex.workit.bodystats;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;

public class BodyStatsTabsFragment extends Fragment {
    private TabsPagerAdapter pagerAdapter;
    private ViewPager pager;
    private View rootView;
    int page = 0;
    private BodyStatType statType;
    private String logDate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, page stays 0, statType stays null and the title is left unchanged.
        if (bundle != null) {
            page = bundle.getInt("page", 0);
            String typeString = bundle.getString("BODY_STAT_TYPE", BodyStatType.BODYWEIGHT.name());
            logDate = bundle.getString("bundle_logDate", null);
            statType = BodyStatType.valueOf(typeString);

            getActivity().setTitle(statType.getLabel());
        }
        this.setHasOptionsMenu(true);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);

        rootView = inflater.inflate(R.layout.fragment_tab_view_pager, container, false);

        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // page picks the tab shown first: 0 is history, 1 is statistics.
        pager.setCurrentItem(page);
        // A limit of 2 covers both pages, so the ViewPager keeps the tab that is not showing.
        pager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // Tab titles come from the adapter's getPageTitle(position), so this must follow setAdapter.
        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }
        });

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean useMetric = sharedPref.getString("units", "Imperial").equals("Metric");

        return rootView;
    }

    public class TabsPagerAdapter extends FragmentPagerAdapter {
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment;
            // The same arguments bundle goes to each child, which reads BODY_STAT_TYPE from it;
            // BodyStatisticsFragment requires it to be non-null.
            Bundle bundle = BodyStatsTabsFragment.this.getArguments();
            switch (index) {

                case 0:
                    // history fragment
                    fragment = new BodyStatHistoryFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 1:
                    // statistics fragment
                    fragment = new BodyStatisticsFragment();
                    fragment.setArguments(bundle);
                    return fragment;

            }
            // Any index other than 0 or 1 falls back to a history fragment.
            fragment = new BodyStatHistoryFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem(int) and getPageTitle(int).
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "History";
                case 1:
                    return "Statistics";
            }
            // Positions other than 0 and 1 have no title.
            return null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
