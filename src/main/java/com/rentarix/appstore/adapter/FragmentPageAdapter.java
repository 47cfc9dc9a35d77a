/*
 * Pager adapter that serves fragments and tab titles from two parallel lists by position; as a
 * FragmentStatePagerAdapter it may destroy off-screen fragments and keep only their saved state.
 */
package com.rentarix.appstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragmentList;
	private List<String> titles;

	public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
		super(fm);
		this.fragmentList = fragmentList;
		this.titles=titles;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	/**
	 * Does not refresh the pager; the new list needs a title for every fragment index.
	 */
	public void setTitles(List<String> titles) {
		this.titles = titles;
	}

}
