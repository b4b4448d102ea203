/*
 * Pages a fixed list of fragments, with titles matched by index. Pages leaving the window are
 * hidden instead of detached and shown again when instantiated, so each fragment stays added with
 * its view. Transactions use commitAllowingStateLoss, so they may run after state was saved.
 * replaceFragment swaps one page's fragment in place, and removeAllFragment removes every fragment
 * in one transaction.
 */
package com.evmeria.raymanga.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class UpdateListPagerAdapter extends FragmentPagerAdapter {

    private List<String> mFragmentTitleList;

    private List<Fragment> mFragmentList;

    private FragmentManager mManager;

    private static final String TAG = "UpdateListPagerAdapter";

    public UpdateListPagerAdapter(FragmentManager fm,
                                  List<String> titles,
                                  List<Fragment> fragmentList) {
        super(fm);
        // Kept so the adapter can run its own show, hide and replace transactions besides the base
        // class's.
        mManager = fm;
        mFragmentTitleList = titles;
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so the title list must be at least as
        // long as the fragment list.
        if(mFragmentList != null && !mFragmentList.isEmpty()){
            return mFragmentTitleList.get(position);
        }
        return "";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class adds or reattaches the fragment; it is then shown in case destroyItem hid
        // it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The base destroyItem is not called, so the fragment is only hidden, not detached.
        Fragment fragment = mFragmentList.get(position);
        mManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public void replaceFragment(int position, Fragment f){
        Fragment fragment = mFragmentList.get(position);
        View fragmentView = fragment.getView();
        // Acts only when the current fragment has a view; that view's parent id is the container
        // the new fragment goes into.
        if(fragmentView != null){
            int id = ((ViewGroup)fragmentView.getParent()).getId();
            mManager.beginTransaction().replace(id, f).commitAllowingStateLoss();
            // The list slot is updated after the transaction is queued so getItem returns the new
            // fragment.
            mFragmentList.set(position, f);
            notifyDataSetChanged();
        }
    }

    public void removeAllFragment(){
        FragmentTransaction ft = mManager.beginTransaction();
        for (Fragment fragment: mFragmentList) {
            ft.remove(fragment);
        }
        // The fragment list itself is not cleared here.
        ft.commitAllowingStateLoss();
    }

    public List<Fragment> getFragmentList(){
        return mFragmentList;
    }

}
