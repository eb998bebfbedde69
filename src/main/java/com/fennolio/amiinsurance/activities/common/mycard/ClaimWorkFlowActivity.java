/*
 * Shows a five-page swipeable claim workflow. onCreate fills a PageAdapter with one instance of
 * each page fragment and a title for each, attaches the adapter to a ViewPager, and then links a
 * ViewPagerIndicator to that pager. The adapter keeps fragments and titles in two lists that grow
 * together, so pager position i shows the i-th added fragment with the i-th title. Each page
 * fragment casts its host to this activity to style its text, so the pages only work when this
 * activity hosts them.
 */
package com.fennolio.amiinsurance.activities.common.mycard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class ClaimWorkFlowActivity extends CommonActivity {

    /**
     * string arr[5]
     * */
    private String[] claimWorkflowTitles  = new String[5];

    private ViewPager activity_claimworkflow_viewpager;
    private ViewPagerIndicator activity_claimworkflow_indicator;
    /**
     * First page to show; as an int field it starts at 0 and nothing here assigns it, so the pager
     * opens on the first page.
     */
    int currentPage;
    /**
     * PageAdapter adapter
     * */
    PageAdapter pageAdapter;

    /**
     * Must run after setContentView, or findViewById finds no views.
     */
    private void initializeId(){
        activity_claimworkflow_viewpager = findViewById(R.id.view_pager_claimworkflow);
        activity_claimworkflow_indicator = findViewById(R.id.view_pager_indicator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_claimworkflow);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getResources().getString(R.string.claim_workflow_title));
        initializeId();

        pageAdapter = new PageAdapter(getSupportFragmentManager());
        claimWorkflowTitles[0] = getResources().getString(R.string.claim_workflow_title);
        claimWorkflowTitles[1] = getResources().getString(R.string.claim_workflow_title);
        claimWorkflowTitles[2] = getResources().getString(R.string.claim_workflow_title);
        claimWorkflowTitles[3] = getResources().getString(R.string.claim_workflow_title);
        claimWorkflowTitles[4] = getResources().getString(R.string.claim_workflow_title);
        // The order of these addFragment calls is the page order, e.g. ClaimWorkFlowThreeFragment
        // ends up at position 2.
        pageAdapter.addFragment(new ClaimWorkFlowOneFragment(),claimWorkflowTitles[0]);
        pageAdapter.addFragment(new ClaimWorkFlowTwoFragment(),claimWorkflowTitles[1]);
        pageAdapter.addFragment(new ClaimWorkFlowThreeFragment(),claimWorkflowTitles[2]);
        pageAdapter.addFragment(new ClaimWorkFlowFourthFragment(),claimWorkflowTitles[3]);
        pageAdapter.addFragment(new ClaimWorkFlowFifthFragment(),claimWorkflowTitles[4]);

        activity_claimworkflow_viewpager.setAdapter(pageAdapter);
        activity_claimworkflow_viewpager.setCurrentItem(currentPage);
        activity_claimworkflow_viewpager.getAdapter().notifyDataSetChanged();
        // Linked last, once the pager already holds the filled adapter and its starting page.
        activity_claimworkflow_indicator.setupWithViewPager(activity_claimworkflow_viewpager);
    }

    /**
     * Page Adatper class
     * */

    public class PageAdapter extends FragmentStatePagerAdapter {

        /**
         * The two lists run in parallel: index i of mFragment and of mFragmentTitle describe the
         * same page, and addFragment keeps this true by always appending to both.
         */
        private List<Fragment> mFragment = new ArrayList<>();
        private List<String> mFragmentTitle = new ArrayList<>();

        /**
         * getCount reads the list size directly, so pages added after the adapter is set need a
         * notifyDataSetChanged before the pager sees them.
         */
        public void addFragment(Fragment fragment,String title){
            mFragment.add(fragment);
            mFragmentTitle.add(title);
        }

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragment.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already added at this position, so every page is created up
            // front in onCreate rather than here on demand.
            return mFragment.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitle.get(position);
        }
    }
}
