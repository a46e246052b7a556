/*
 * Serves the tutorial's prebuilt page views to a ViewPager straight from TutorialActivity.pages,
 * adding and removing them as pages come into and leave range.
 */
package cn.garnera.itoolscast.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使用ViewPager需用实现PagerAdapter
 */
public class TutorialPagerAdapter extends PagerAdapter {
	final TutorialActivity activity;

	public TutorialPagerAdapter( TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup viewPager, int position) {
		viewPager.addView(activity.pages.get(position));
		return activity.pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup viewPager, int position, Object object) {
		// Removes by position from the list, not via the object passed in; each view must be
		// detached here before it can be added again.
		viewPager.removeView(activity.pages.get(position));
	}

}
