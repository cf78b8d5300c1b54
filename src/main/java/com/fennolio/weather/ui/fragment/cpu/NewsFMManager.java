/*
 * Wires a horizontal tab strip to a ViewPager of news channels. init builds ten NewsTabBean
 * entries, each pairing a label with a CpuChannel, and creates one NewFrament per entry with the
 * channel value as its argument. It hands the list to MyPagerAdapter and to a NewsTitleTabdapter.
 * The two views then follow each other: a tab click calls clickItem, which moves the pager, and a
 * page change calls onPageSelected, which marks the tab and scrolls the strip to it. init must run
 * before any callback, since both use the fields it sets.
 */
package com.fennolio.weather.ui.fragment.cpu;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennolio.weather.adapter.NewsTitleTabdapter;
import com.fennolio.weather.bean.NewsTabBean;
import com.fennolio.weather.view.CenterLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewsFMManager implements NewsTitleTabdapter.NewsTitleTabInterface, ViewPager.OnPageChangeListener {

    public RecyclerView recyclerView;
    public ViewPager viewPager;
    /**
     * Shared by init and MyPagerAdapter, so index i holds the page for tab i of the strip.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public NewsTitleTabdapter newsTitleTabdapter;

    @Override
    public void clickItem(NewsTabBean newsTabBean, int postion) {
        // Skipping the current page avoids a redundant jump. The move is unanimated, and the page
        // change then reaches onPageSelected, which updates the tab highlight.
        if (viewPager.getCurrentItem() != postion) {
            viewPager.setCurrentItem(postion, false);
        }
    }

    public void init(Fragment fragment, RecyclerView recyclerView, ViewPager viewPager) {
        this.viewPager = viewPager;
        this.recyclerView = recyclerView;
        List<NewsTabBean> newsTabBeans = new ArrayList<>();
        newsTabBeans.add(new NewsTabBean("推荐", CpuChannel.CHANNEL_HOT));
        newsTabBeans.add(new NewsTabBean("热点", CpuChannel.CHANNEL_HOTSPOT));
        newsTabBeans.add(new NewsTabBean("本地", CpuChannel.CHANNEL_LOCAL));
        newsTabBeans.add(new NewsTabBean("娱乐", CpuChannel.CHANNEL_ENTERTAINMENT));
        newsTabBeans.add(new NewsTabBean("体育", CpuChannel.CHANNEL_SPORT));
        newsTabBeans.add(new NewsTabBean("图片", CpuChannel.CHANNEL_PICTURE));
        newsTabBeans.add(new NewsTabBean("手机", CpuChannel.CHANNEL_MOBILE));
        newsTabBeans.add(new NewsTabBean("财经", CpuChannel.CHANNEL_FINANCE));
        newsTabBeans.add(new NewsTabBean("汽车", CpuChannel.CHANNEL_AUTOMOTIVE));
        newsTabBeans.add(new NewsTabBean("房产", CpuChannel.CHANNEL_HOUSE));
        // Clearing first means a repeated init replaces the pages instead of appending ten more.
        fragments.clear();
        // Page 0 is the pager's starting page, so its tab starts highlighted.
        newsTabBeans.get(0).isSelected = true;
        for (int i = 0; i < newsTabBeans.size(); i++) {
            NewsTabBean newsTabBean = newsTabBeans.get(i);
            NewFrament newFrament = new NewFrament();
            Bundle bundle = new Bundle();
            bundle.putInt("channelName", newsTabBean.cpuChannel.getValue());
            newFrament.setArguments(bundle);
            fragments.add(newFrament);
        }
        // The child fragment manager ties the pages to the host fragment's lifecycle.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fragment.getChildFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(this);

        newsTitleTabdapter = new NewsTitleTabdapter();
        newsTitleTabdapter.setNewsTitleTabInterface(this);
        newsTitleTabdapter.setNewsTabBeanList(newsTabBeans);
        recyclerView.setLayoutManager(new CenterLinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(newsTitleTabdapter);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        newsTitleTabdapter.setSelectPostion(position);
        // Brings the selected tab into view; for example, selecting page 7 scrolls the strip to
        // tab 7. A fresh RecyclerView.State is passed because the call requires one.
        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in init rather than a new one, so a page requested again
            // gets the same NewFrament object.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Ten after init, matching the number of tabs.
            return fragments.size();
        }

    }
}
