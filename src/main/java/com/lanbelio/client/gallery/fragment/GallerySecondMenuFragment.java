/*
 * Shows gallery categories as tabbed pages. A caller passes the category list to setGallerySorts,
 * which builds one child page per category. When the view is created, the pager and tab strip are
 * wired to those pages, or a no-data view replaces them when there are no categories. The adapter
 * takes titles and the page count from the category list and the pages from the parallel page
 * list. setGallerySorts therefore has to run before the view is created for any tab to appear.
 */
package com.lanbelio.client.gallery.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanbelio.client.R;
import com.lanbelio.client.courseware.view.PagerSlidingTabStrip;
import com.lanbelio.client.gallery.bean.GallerySort;
import com.lanbelio.client.ui.fragment.BaseFragment;
import com.lanbelio.client.util.Dimensions;

import java.util.ArrayList;
import java.util.List;

public class GallerySecondMenuFragment extends BaseFragment {
    private PagerSlidingTabStrip menu;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private List<GallerySort> gallerySorts;

    private View menuFrameV;
    private View nodataV;

    /**
     * Holds the pages in the same order as gallerySorts, so index i in one list matches index i in
     * the other.
     */
    private List<Fragment> galleryListFragments = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        menu = (PagerSlidingTabStrip) view.findViewById(R.id.menu);
        menuFrameV = view.findViewById(R.id.menuFrame);
        nodataV = view.findViewById(R.id.nodata);

        // With null or empty categories the whole tab frame is hidden and the pager is left
        // without an adapter.
        if (gallerySorts == null || gallerySorts.size() == 0) {
            menuFrameV.setVisibility(View.GONE);
            nodataV.setVisibility(View.VISIBLE);
        } else {
            viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
            menu.setViewPager(viewPager, null);
            setTabsValue();
            viewPager.setCurrentItem(0);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
        }
    }

    public void setGallerySorts(List<GallerySort> gallerySorts) {
        // A null list becomes an empty one, so the view later shows its no-data state instead of
        // failing on size().
        if (gallerySorts == null) gallerySorts = new ArrayList<>();

        this.gallerySorts = gallerySorts;
        // Each call throws away the pages from any earlier call and rebuilds them from the new
        // list.
        galleryListFragments.clear();

        // For datatypes [2, 1], this yields a resource page keyed by folder id, then a folder-list
        // page keyed by cid.
        for (GallerySort sort : gallerySorts) {
            // Sorts of data type 2 show resources directly, the others show folder lists
            if (sort.datatype == 2) {
                GalleryResourceFragment resourceFragment = new GalleryResourceFragment();
                resourceFragment.setFolderid(sort.id);
                resourceFragment.setTitle("图库");
                galleryListFragments.add(resourceFragment);
            } else {
                GalleryFolderListFragment galleryFolderListFragment = new GalleryFolderListFragment();
                galleryFolderListFragment.setCid(sort.id);
                galleryFolderListFragment.setTitle("图库");
                galleryListFragments.add(galleryFolderListFragment);
            }

        }
    }

    /**
     * Pixel sizes come from dp values through Dimensions.dip2px.
     */
    private void setTabsValue() {
        // 设置Tab的分割线是透明的
        menu.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        menu.setUnderlineHeight(Dimensions.dip2px(1f));
        // 设置Tab Indicator的高度
        menu.setIndicatorHeight(Dimensions.dip2px(2f));
        // 设置Tab标题文字的大小
        menu.setTextSize(Dimensions.dip2px(15f));
        // 设置Tab Indicator的颜色
        menu.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.green_to_black));
        // Sets the text color of unselected tabs.
        menu.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray_to_gray));
        // 设置选中Tab文字的颜色
        menu.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.green_to_black));
        // 取消点击Tab时的背景色
        menu.setTabBackground(0);

    }

    @Override
    protected int provideLayout() {
        return R.layout.gallery_menu;
    }

    /**
     * The count comes from gallerySorts and the pages from galleryListFragments, which
     * setGallerySorts keeps the same length.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return gallerySorts.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            return galleryListFragments.get(position);
        }

        @Override
        public int getCount() {
            return gallerySorts.size();
        }
    }

}
