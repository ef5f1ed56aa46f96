/*
 * Hosts an intro screen with a splash image, an ad image and an optional swipeable slide pager
 * with page dots and skip, next and done buttons. onCreate binds the views and click handlers,
 * then calls the subclass's init, where slides are added through addSlide. Only after init returns
 * does it decide whether to show the pager. Each addSlide adds one fragment and one dot, so
 * selectPage can colour dots by the same index it uses for slides.
 */
package com.example.myapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvara.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页基类: 启动图、广告图, 以及可左右翻的引导页(带圆点、跳过、下一页、完成)。
 */
public abstract class AppIntro extends FragmentActivity {
	protected ImageView splash;
	protected ImageView ivAd;
	private ViewPager pager;
	private LinearLayout dotLayout;
	private View skip, next, done;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_layout);
		splash = (ImageView) findViewById(R.id.ivSplash);
		ivAd = (ImageView) findViewById(R.id.ivAd);
		pager = (ViewPager) findViewById(R.id.view_pager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		skip = findViewById(R.id.skip);
		next = findViewById(R.id.next);
		done = findViewById(R.id.done);

		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipPressed();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(pager.getCurrentItem() + 1);
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDonePressed();
			}
		});

		init(savedInstanceState);

		// 没有引导页(广告流程)时, 翻页区和底栏都不显示
		if (fragments.isEmpty()) {
			pager.setVisibility(View.GONE);
			findViewById(R.id.bottom).setVisibility(View.GONE);
			// Returning here leaves the pager without an adapter or page listener, and selectPage
			// is never called.
			return;
		}
		// getCount reads the list's current size, so all slides should be added in init, before
		// this adapter is attached.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}
		});
		// The page listener does not fire for the initial page, so page 0 is set up here. With one
		// slide, position 0 is also the last page, so done shows at once.
		selectPage(0);
	}

	/**
	 * The new dot has no image until the next selectPage call; the 5 px side padding spaces the
	 * dots apart.
	 */
	public void addSlide(Fragment fragment, Context context) {
		fragments.add(fragment);
		ImageView dot = new ImageView(context);
		dot.setPadding(5, 0, 5, 0);
		dotLayout.addView(dot);
	}

	// 当前页圆点为白色; 最后一页用完成按钮替换下一页
	private void selectPage(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? R.drawable.indicator_dot_white
					: R.drawable.indicator_dot_grey);
		}
		// Example: with four slides, position 3 gives last true, so next hides and done shows;
		// positions 0 to 2 show next instead.
		boolean last = position == fragments.size() - 1;
		next.setVisibility(last ? View.GONE : View.VISIBLE);
		done.setVisibility(last ? View.VISIBLE : View.GONE);
	}

	public abstract void init(Bundle savedInstanceState);

	public abstract void onSkipPressed();

	public abstract void onDonePressed();
}
