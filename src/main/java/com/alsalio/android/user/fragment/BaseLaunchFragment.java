/*
 * Decides at construction whether the new-feature pages should be shown, and gives launch screens
 * shared helpers: a pager adapter over prebuilt ImageViews, a builder for those views from
 * drawable resource ids, and paired animations. Each startAnim method builds two animations and
 * hands both to setAnimationListenerAndStart, which does nothing here, so how the pair is played
 * depends on a subclass override. showLeaderView and clearAnimAndStartMain are likewise empty
 * hooks.
 */
package com.alsalio.android.user.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.umbra.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页面逻辑处理
 *
 */
public class BaseLaunchFragment extends BaseFragment {
	
	protected boolean showFeature;	//是否显示新功能
	
	public BaseLaunchFragment() {
		String currVersion = AccountUtil.getAppVersionName();
		// The flag is only consulted when the version name passes validateEmpty and equals the
		// fixed version literal; for any other version showFeature keeps its default false.
		if(!ValidateUtil.validateEmpty(currVersion)) {
			if(currVersion.equals("4.1.4")) {
				String key = String.format("%s%s", "hadShowNewFeatures", "4.1.4");
				int shownFlag = SharedPreferenceUtil.getInt(key);
				showFeature = shownFlag == 0;
				// The flag is written as soon as it is read as 0, at construction time, not after
				// the pages have actually been shown.
				if(showFeature) {	//显示新界面，则将缓存写入
					SharedPreferenceUtil.setValue(key, "1");
				}
			}
		}
	}
	
	/**
	 * Pages are the ImageViews themselves: instantiateItem adds the view at the position and
	 * returns that view as the page key, which is why isViewFromObject is an identity check.
	 */
	public static class MyPagerAdapter extends PagerAdapter{

		private List<ImageView> pages = new ArrayList<ImageView>();
		
		/**
		 * A null list is ignored and the current pages are kept; no notifyDataSetChanged call is
		 * made here.
		 */
		public void setViews(List<ImageView> views) {
			if(views != null) {
				pages = views;
			}
		}
		
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
        @Override   
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));   
            return pages.get(position);   
        }   
        @Override   
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }   
	}
	
	protected void startAnim5(View image) {
		AlphaAnimation animation1 = new AlphaAnimation(0.5f, 1.0f);// 从半透明 到 不透明
		animation1.setDuration(500);
		AlphaAnimation animation2 = new AlphaAnimation(1.0f, 0.5f);//不透明到半透明
		animation2.setDuration(500);
		setAnimationListenerAndStart(image, animation1, animation2);
	}

	
	protected void startAnim1(View image) {
		// Offsets are in pixels: the first moves the view vertically from 60 above to 60 below its
		// place, the second moves it back up; with fill-after each ends at its final offset.
		TranslateAnimation anim1 = new TranslateAnimation(0, 0, -60, 60);
		TranslateAnimation anim2 = new TranslateAnimation(0, 0, 60, -60);
		anim1.setDuration(1000);// 动画持续时间
		anim1.setFillAfter(true);// 保持动画完成后的状态
		anim1.setRepeatCount(0);
		anim1.setStartTime(100);
		anim2.setDuration(1000);// 动画持续时间
		anim2.setRepeatCount(0);
		anim2.setFillAfter(true);// 保持动画完成后的状态
		anim2.setStartTime(100);
		setAnimationListenerAndStart(image, anim1, anim2);

	}

	protected void startAnim2(View image) {
		// Horizontal slide in from 120 pixels to the left to the resting place; the second
		// animation slides back out to the left.
		TranslateAnimation anim1 = new TranslateAnimation(-120, 0, 0, 0);
		// 上方图货物移动
		TranslateAnimation anim2 = new TranslateAnimation(0, -120, 0, 0);
		// 下方图货物移动
		anim1.setDuration(1000);// 动画持续时间
		anim1.setFillAfter(true);// 保持动画完成后的状态
		anim1.setRepeatCount(0);
		anim1.setStartTime(100);
		anim2.setDuration(1000);// 动画持续时间
		anim2.setRepeatCount(0);
		anim2.setFillAfter(true);// 保持动画完成后的状态
		anim2.setStartTime(100);
		setAnimationListenerAndStart(image, anim1, anim2);

	}

	protected void startAnim3(View image) {
		// Horizontal sway from 60 left to 60 right and back, each over 1000 ms.
		TranslateAnimation anim1 = new TranslateAnimation(-60, 60, 0, 0);// 上方图货物移动
		TranslateAnimation anim2 = new TranslateAnimation(60, -60, 0, 0);// 下方图货物移动
		anim1.setDuration(1000);// 动画持续时间
		anim1.setFillAfter(true);// 保持动画完成后的状态
		anim1.setRepeatCount(0);
		anim1.setStartTime(100);
		anim2.setDuration(1000);// 动画持续时间
		anim2.setRepeatCount(0);
		anim2.setFillAfter(true);// 保持动画完成后的状态
		anim2.setStartTime(100);
		setAnimationListenerAndStart(image, anim1, anim2);

	}

	protected void startAnim4(View image) {
		TranslateAnimation anim1 = new TranslateAnimation(-60, 60, 0, 0);// 上方图货物移动
		TranslateAnimation anim2 = new TranslateAnimation(60, -60, 0, 0);// 下方图货物移动
		anim1.setDuration(1000);// 动画持续时间
		anim1.setFillAfter(true);// 保持动画完成后的状态
		anim1.setRepeatCount(0);
		anim1.setStartTime(100);
		anim2.setDuration(1000);// 动画持续时间
		anim2.setRepeatCount(0);
		anim2.setFillAfter(true);// 保持动画完成后的状态
		anim2.setStartTime(100);
		setAnimationListenerAndStart(image, anim1, anim2);

	}

	/**
	 * Empty hook that receives the view and both animations from every startAnim method; without
	 * an override nothing is started.
	 */
	protected void setAnimationListenerAndStart(final View image,
			Animation anim1, Animation anim2) {

	}
	
	
	/**
	 * Needs the fragment attached, since each view is built on getActivity(); one FIT_XY view per
	 * resource id, in order, with the id set as background. An empty array gives an empty list.
	 */
	protected List<ImageView> getPageChildView(int[] leaderImages) {
		List<ImageView> views = new ArrayList<ImageView>();
		for (int i = 0, size = leaderImages.length; i < size; i++) {
			ImageView child = new ImageView(getActivity());
			child.setScaleType(ImageView.ScaleType.FIT_XY);
			child.setBackgroundResource(leaderImages[i]);
			views.add(child);
		}
		return views;
	}
	
	public boolean shouldShowFeature() {
		return showFeature;
	}
	
	public void showLeaderView(){	}
	
	public void clearAnimAndStartMain() {}
}
