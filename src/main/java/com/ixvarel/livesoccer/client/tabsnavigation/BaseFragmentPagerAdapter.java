package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The Adapter for {@link ViewPager}. It contains the list of Views, titles and width configuration.
 */
public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter{
	//Fragment control
	private WeakReference<ViewPager> container = new WeakReference<>(null);
	//Fragments and titles to handle the pager
	private List<FragmentsInterface> listFragments = new ArrayList<>();
	private List<String> listTitles = new ArrayList<>();
	//Width of the view
	protected float pageWidth = 1f;
	
	/**
	 * Public contructor for the class
	 */
	public BaseFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * Add a Fragment into an specific position
	 */
	public void addFragment(int position, String title, FragmentsInterface frag){
		// Out-of-range positions are clamped rather than rejected, e.g. with 3 titles, -2 inserts
		// at 0 and 7 appends at 3.
		if (position < 0){
			position = 0;
		}else if (position > getListTitles().size()){
			position = getListTitles().size();
		}
		// Titles and fragments are inserted at the same index so that position N in one list
		// always matches position N in the other.
		getListTitles().add(position, title);
		getListFragments().add(position, frag);
	}
	
	/**
	 * Add the Fragment into the end of the list
	 */
	public void addFragment(String title, FragmentsInterface frag){
		getListTitles().add(title);
		getListFragments().add(frag);
	}
	
	/**
	 * Remove the Fragment instance from adapter
	 */
	public void removeFragmentByInstance(FragmentsInterface fragment){
		// Without a ViewPager set through setContainer the removal is skipped entirely, leaving
		// both lists unchanged.
		ViewPager viewPager = container.get();
		
		if (viewPager == null) return;
		int position = getListFragments().indexOf(fragment);
		
		if (position < 0) return;
		//Remove the Title and Fragment from the adapter list
		getListTitles().remove(position);
		getListFragments().remove(position);
		//Destroy the fragment from the adapter
		destroyItem(viewPager, position, fragment);
		//Notify the adapter for the data changes in order to get the instances of the fragments again and associate them again.
		notifyDataSetChanged();
	}
	
	/**
	 * Get the first position which specific title is
	 */
	public int getTitlePosition(String whatTitle, int defaultPos){
		if (whatTitle != null){
			int titlePos = 0;
			for (String title : listTitles) {
				// Matching ignores case, and the first match wins when titles repeat.
				if (title.equalsIgnoreCase(whatTitle)){
					return titlePos;
				}
				titlePos++;
			}
		}
		return defaultPos;
	}
	
	/**
	 * Return the position for a specific instance of a FragmentsInterface
	 */
	public int getFragmentPosition(Class intanceOf, int defaultPos){
		if (intanceOf != null){
			int titlePos = 0;
			for (FragmentsInterface title : listFragments) {
				// Exact class equality is used, so a subclass instance does not match its parent
				// class.
				if (title.getClass().equals(intanceOf)){
					return titlePos;
				}
				titlePos++;
			}
		}
		return defaultPos;
	}
	
	/**
	 * Return the FragmentsInterface instance for a specific class instance
	 */
	public FragmentsInterface getFragmentItem(Class intanceOf){
		if (intanceOf != null){
			for (FragmentsInterface curFrag : getListFragments()) {
				if (curFrag.getClass().equals(intanceOf)){
					return curFrag;
				}
			}
		}
		return null;
	}
	
	/**
	 * Generate the width for the pager
	 */
	public void generatePageWidth(Context activity){
		if (activity != null){
			// Each page takes a fraction of the pager width, e.g. an integer resource of 3 gives
			// 0.333 so three pages show at once.
			pageWidth = 1f / activity.getResources().getInteger(R.integer.number_of_tabs_in_activity);
		}
	}
	
	/**
	 * Return the FragmentInterface on a specific position
	 */
	public FragmentsInterface getFragmentByPosition(int position){
		// This returns the stored instance; it does not create a new fragment.
		Fragment frag = getItem(position);
		if (frag instanceof FragmentsInterface){
			return (FragmentsInterface)frag;
		}else{
			return null;
		}
	}
	
	@Override
	public Fragment getItem(int position) {
		// The cast assumes every FragmentsInterface added here is also a Fragment; otherwise this
		// throws ClassCastException.
		return (Fragment) getListFragments().get(position);
	}	
	
	@Override
	public int getCount() {
		return getListFragments().size();
	}
	
	@Override
	public float getPageWidth(int position) {
		return pageWidth;
	}
	
	/**
	 * @return the listFragments
	 */
	public List<FragmentsInterface> getListFragments() {
		if (listFragments == null){
			listFragments = new ArrayList<>();
		}
		return listFragments;
	}

	public void setContainer(ViewPager container) {
		this.container = new WeakReference<>(container);
	}

	/**
	 * @param listFragments the listFragments to set
	 */
	public void setListFragments(List<FragmentsInterface> listFragments) {
		this.listFragments = listFragments;
	}
	
	/**
	 * @return the listTitles
	 */
	public List<String> getListTitles() {
		if (listTitles == null){
			listTitles = new ArrayList<>();
		}
		return listTitles;
	}

	/**
	 * @param listTitles the listTitles to set
	 */
	public void setListTitles(List<String> listTitles) {
		this.listTitles = listTitles;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are hidden whenever several pages share the screen, that is, whenever the width
		// is not exactly 1.
		if (pageWidth != 1f){
			//Means when there is more than 1 view in the pager
			return "";
		}
		// The titles list may be shorter than the fragments list after setListTitles, so a missing
		// title falls back to an empty string.
		if (position < getListTitles().size()){
			return getListTitles().get(position);
		}else{
			return "";
		}
	}
	
	/**
	 * Clear the memory held by all fragments
	 */
	public void clearMemory(){
		if (getListFragments() != null){
			for (FragmentsInterface fragment :
					getListFragments()) {
				fragment.clearMemory();
			}
		}
	}
}
