/*
 * Shows material statistics in seven tabs, one MateriaStaticsFragment per title in tabTitles.
 * initViews creates the fragments before the pager adapter is attached, since the adapter reads
 * the pages list for both its count and its items. After the TabLayout is linked to the ViewPager
 * the tab texts are set from tabTitles by index. Network results reaching onTaskSuccess go to
 * whichever page is currently shown.
 */
package com.landelin.ygtool.views.NewUI;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MateriaStaticsActivity extends BaseProtocolActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The count of titles fixes the number of pages, and each tab's text is taken from this array
     * by position.
     */
    private String[] tabTitles = {"卧室一","餐厅", "卫生间","阳台", "厨房","客厅", "书房"};
    private List<MateriaStaticsFragment> pages;
    public MateriaStaticsActivity() {
        super(R.layout.activity_materiastatics);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.hideLeftText();
        mTitle.setTitle("材料统计");
        mTitle.setRightText("完成");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prints the first page's checked map, reading it with the indexes 0 to size minus
                // 1 as keys.
                for(int i=0;i<pages.get(0).getGeostrophyAdapter().getCheckedMap().size();i++){
                    System.out.println(pages.get(0).getGeostrophyAdapter().getCheckedMap().get(i));
                }
            }
        });

        pages=new ArrayList<>();
        createPages();
        viewPager.setAdapter(new MateriaPagerAdapter(getSupportFragmentManager()));
        // Keeps up to three pages on each side of the current one alive when the user swipes.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(new MateriaPagerAdapter(getSupportFragmentManager()));
        // getTabAt(i) is read for every title, so this loop relies on the pager having created one
        // tab per page.
        for(int i=0;i<tabTitles.length;i++){
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
    }

    private void createPages(){
        for(int i=0;i<tabTitles.length;i++){
            pages.add(new MateriaStaticsFragment());
        }
    }


    @Override
    public void findIds() {
        tabLayout=(TabLayout) findViewById(R.id.tably_titles);
        viewPager=(ViewPager) findViewById(R.id.vp_content);
    }

    class MateriaPagerAdapter extends FragmentPagerAdapter {

        public MateriaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // The result goes to the page visible now, so a reply that arrives after the user switches
        // tabs lands on the new page.
        pages.get(viewPager.getCurrentItem()).onDataLoaded(result);
    }
}
