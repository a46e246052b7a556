/*
 * Two-page vertical tutorial. onCreate inflates both pages, binds a pager adapter built with this
 * activity, and starts an endless bounce on the first page's down arrow. D-pad up and down switch
 * between pages 0 and 1 and toggle which arrow is visible. Key events are then passed to the
 * default handling as well.
 */
package cn.garnera.itoolscast.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.garnera.itoolscast.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends Activity {
	private VerticalViewPager viewPager;
	private ImageView upArrow;
	private ImageView downArrow;
	/**
	 * Package-private list of the two inflated pages, in display order, for the adapter, which
	 * receives this activity.
	 */
	List<View> pages;

	private void initPages() {
		pages = new ArrayList<View>();
		View page1 = View.inflate(this, R.layout.tutorial_viewpager_1, null);
		View page2 = View.inflate(this, R.layout.tutorial_viewpager_2, null);
		pages.add(page1);
		pages.add(page2);
		// The up arrow belongs to page 2 and the down arrow to page 1, matching which direction
		// the user can still move on each page.
		upArrow = (ImageView) page2.findViewById(R.id.iv_up_arrow);
		downArrow = (ImageView) page1.findViewById(R.id.iv_down_arrow);
		// The pager lives in the activity layout, not in either page, so it is looked up on the
		// activity itself.
		viewPager = (VerticalViewPager) findViewById(R.id.vp_content_pager);

		TutorialPagerAdapter adapter = new TutorialPagerAdapter(this);
		viewPager.setAdapter(adapter);
	}

	private void setupViews() {

	}

	private void startArrowAnimation() {

		// 列表底部箭头动画
		AnimationSet set = new AnimationSet(true);

		// Moves from its own position down by half its own height.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		translateAnimation.setDuration(500);
		// Each leg lasts 500 ms, so 1000000 repeats keep it moving for roughly 500000 seconds;
		// REVERSE makes it bounce back and forth.
		translateAnimation.setRepeatCount(1000000);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setInterpolator(new AccelerateInterpolator());
		set.addAnimation(translateAnimation);

		// Only the down arrow is animated; the up arrow stays still.
		downArrow.startAnimation(set);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);

		initPages();
		setupViews();
		startArrowAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches return the super result, so the pager may also react to the same key.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// Page 0 is the first page; the arrows are toggled only on an actual page change.
			if (viewPager.getCurrentItem() != 0) {
				downArrow.setVisibility(View.VISIBLE);
				upArrow.setVisibility(View.INVISIBLE);
				viewPager.setCurrentItem(0);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (viewPager.getCurrentItem() != 1) {
				downArrow.setVisibility(View.INVISIBLE);
				upArrow.setVisibility(View.VISIBLE);
				viewPager.setCurrentItem(1);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
