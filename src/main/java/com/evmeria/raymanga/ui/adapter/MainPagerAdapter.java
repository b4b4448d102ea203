/*
 * Pages a fixed list of pre-created fragments for the main screen's tabs. When a page leaves the
 * pager's range, its fragment is hidden instead of being detached, and it is shown again when the
 * page is instantiated, so fragments keep their views. Tab views are built from icon and title
 * arrays indexed by position, which must be at least as long as the fragment list.
 */
package com.evmeria.raymanga.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.raymanga.R;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "MainPagerAdapter";
    private List<Fragment> mFragmentList;
    private FragmentManager mManager;
    private String[] mTabTitles;
    private int[] mTabIcons;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> mFragmentList, int[] icons, String[] titles) {
        super(fm);
        mManager = fm;
        this.mFragmentList = mFragmentList;
        this.mTabIcons = icons;
        this.mTabTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        //直接返回已创建的 Fragment
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //显示 Fragment
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The show is committed in its own transaction, separate from the pager's, and
        // commitAllowingStateLoss lets it go through even after the activity's state has been
        // saved.
        mManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //只隐藏 Fragment，不销毁
        Fragment fragment = mFragmentList.get(position);
        // super.destroyItem is not called, so the fragment stays attached to the manager and is
        // only hidden.
        mManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    //Tab 自定义View
    public View getTabItemView(Context context, int position) {
        // Inflated with a null parent, so the layout's root layout params are dropped and the tab
        // container supplies its own.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_tab, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv_tab_icon);
        TextView title = (TextView) view.findViewById(R.id.tv_tab_title);
        image.setImageResource(mTabIcons[position]);
        title.setText(mTabTitles[position]);
        return view;
    }

    public List<Fragment> getFragmentList() {
        return mFragmentList;
    }
}
