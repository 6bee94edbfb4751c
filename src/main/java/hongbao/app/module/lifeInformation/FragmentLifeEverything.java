/*
 * Hosts a six-tab ViewPager driven by a TabPageIndicator. The first tab is
 * FragmentLifeInformation, and the others are the news, entertainment, sports, technology and
 * finance list fragments, each created with its tab title under "arg". The header layout and its
 * measured height are published through static fields for other classes. The static first flag is
 * set to 0 in getLayoutId and to 1 in onDestroyView, and when onResume sees 1 it returns the pager
 * to the first tab. The header is made visible on every resume, so initView must have run before
 * onResume.
 */
package hongbao.app.module.lifeInformation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import hongbao.app.R;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.base.Constants;
import hongbao.app.common.utils.DateString;
import hongbao.app.module.lifeInformation.activity.LifeInformationSearch;
import hongbao.app.module.lifeInformation.newsList.CJFragment;
import hongbao.app.module.lifeInformation.newsList.KJFragment;
import hongbao.app.module.lifeInformation.newsList.NewsFragment;
import hongbao.app.module.lifeInformation.newsList.TYFragment;
import hongbao.app.module.lifeInformation.newsList.YLFragment;

public class FragmentLifeEverything extends BaseFragment implements View.OnClickListener{

    
  /**
   * TITLE and ICONS are parallel by tab position. getCount uses TITLE.length and getIconResId
   * indexes ICONS, so both arrays must keep the same length.
   */
  private static final String[] TITLE = new String[] {"生活通", "新闻", "娱乐", "体育", "科技", "财经"};
  private static final int[] ICONS = new int[] {
	  R.drawable.all_indicator_all,
	  R.drawable.all_indicator_news,
	  R.drawable.all_indicator_entertainment,
	  R.drawable.all_indicator_sport,
	  R.drawable.all_indicator_technology,
	  R.drawable.all_indicator_finance};
  private ViewPager pager;
  private TextView tv_time;
  private RelativeLayout rl_search;
  /**
   * Static, so other classes can reach the header and its height. Both are set in initView;
   * top is cleared when the view is destroyed.
   */
  public static LinearLayout top;
  public static int measuredHeight;
  public static int first=0;//判断是否在首页界面
   @Override
	public int getLayoutId() {
	   first=0;
		return R.layout.everything;
	}
   
   @Override
	public void onResume() {
		super.onResume();
		top.setVisibility(View.VISIBLE);
		if(first==1){
			pager.setCurrentItem(0);
		}
	}

	@Override
	protected void initView(View rootView) {
	  // Uses the child fragment manager so the tab fragments belong to this fragment rather than
	  // to the activity.
	  FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
	  pager = (ViewPager)rootView.findViewById(R.id.pager);
	  pager.setAdapter(adapter);
	  TabPageIndicator indicator = (TabPageIndicator)rootView.findViewById(R.id.indicator);
	  indicator.setViewPager(pager);
	  // The listener is set on the indicator, which receives page changes from the pager; all
	  // three callbacks are empty.
	  indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

		  @Override
		  public void onPageScrollStateChanged(int arg0) {
		  }

		  @Override
		  public void onPageScrolled(int arg0, float arg1, int arg2) {

		  }

		  @Override
		  public void onPageSelected(int arg0) {
		  }
	  });
	tv_time=(TextView) rootView.findViewById(R.id.tv_time);
	rl_search=(RelativeLayout) rootView.findViewById(R.id.rl_search);
	top=(LinearLayout) rootView.findViewById(R.id.ll_top);
	// Passing 0 for both specs means UNSPECIFIED mode, so measuredHeight is the header's natural
	// height before any layout pass.
	top.measure(0, 0);
	 top.getMeasuredWidth();
	 measuredHeight = top.getMeasuredHeight();
	}

	@Override
	protected void initData() {
	// The date label is followed by a space and the county constant.
	tv_time.setText(DateString.StringData()+" "+Constants.COUNTY);
	rl_search.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search:
			Intent intent=new Intent(getActivity(),LifeInformationSearch.class);
			startActivity(intent);
			break;
		 default: 
		          break;
	}
    }
	 class TabPageIndicatorAdapter extends FragmentPagerAdapter implements IconPagerAdapter  {
		  public TabPageIndicatorAdapter(FragmentManager fm) {
			  super(fm);
		  }

		  @Override
		  public int getCount() {
			  return TITLE.length;
		  }

		  @Override
		  public CharSequence getPageTitle(int position) {
			  // getCount limits position to 0–5, so the modulo leaves it unchanged.
			  return TITLE[position % TITLE.length];
		  }

		  @Override
		  public Fragment getItem(int position) {
			  // Only positions 0 to 5 have a branch. A title added to TITLE without a matching
			  // branch here makes this method return null.
			  Fragment fragment = null;
			  if(position==0){
				  fragment = new FragmentLifeInformation();
				  Bundle args = new Bundle();
				  args.putString("arg", TITLE[position]);
				  fragment.setArguments(args);

			  }else if(position==1){
				  fragment = new NewsFragment();
				  Bundle args = new Bundle();
				  args.putString("arg", TITLE[position]);
				  fragment.setArguments(args);
			  }else if(position==2){
				  fragment = new YLFragment();
				  Bundle args = new Bundle();
				  args.putString("arg", TITLE[position]);
				  fragment.setArguments(args);
			  }else if(position==3){
				  fragment = new TYFragment();
				  Bundle args = new Bundle();
				  args.putString("arg", TITLE[position]);
				  fragment.setArguments(args);
			  }else if(position==4){
				  fragment = new KJFragment();
				  Bundle args = new Bundle();
				  args.putString("arg", TITLE[position]);
				  fragment.setArguments(args);
			  }else if(position==5){
				  fragment = new CJFragment();
				  Bundle args = new Bundle();
				  args.putString("arg", TITLE[position]);
				  fragment.setArguments(args);
			  }
			  return fragment;
		  }

		  @Override
		  public int getIconResId(int index) {
			  return ICONS[index];
		  }
	  }
	  @Override
		public void onDestroyView() {
			super.onDestroyView();
			// Because top is cleared on destroy, other readers must check it for null. Setting
			// first to 1 sends the pager back to tab 0 on the next resume.
			top=null;
			first=1;
		}

  }
