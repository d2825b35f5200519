package com.ixvarel.livesoccer.client.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixvarel.livesoccer.client.listscontrollers.ListAggregateMatchIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListMatchIndicatorBarLiveFixed;
import com.ixvarel.livesoccer.client.tabsnavigation.BaseLiveSoccerFragment;

import java.util.Map;

/**
 * Contract for the app's fragments, covering view creation, shared match maps between parent and
 * child fragments, and menu handling.
 */
public interface FragmentsInterface {
	/**
	 * It retrieves the fragment view in a null safe way in which the fragment
	 * is no created or does not exists
	 * @param layoutId
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 * @throws Exception is throw if it is needed
	 */
	public ViewGroup getFragmentView(int layoutId, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) throws Exception;
	
	/**
	 * It is called when the fragment has been selected
	 */
	public void onFragmentSelected();
	
	/**
	 * Set this fragment as the professor of the child fragment it is needed
	 * in order to run operations over the child fragment when classes or 
	 * income data from the server
	 * @param professorInterfaceFragments
	 */
	void setFragmentChildCallback(BaseLiveSoccerFragment.IFragmentChildInterface professorInterfaceFragments);
	
	/**
	 * This methods allows the communication between the parent fragment and
	 * other fragments
	 * @return map of matches to share in the fragments
	 */
	public Map<String, ListMatchIndicatorBarLiveFixed> getUpdateMatchesMap();
	
	/**
	 * This methods allows the communication between fragments
	 * @param iFragmentChildInterface
	 */
	public void registerUpdateMatchesReceiver(final BaseLiveSoccerFragment.IFragmentChildInterface iFragmentChildInterface);
	
	/**
	 * This methods allows the communication between the parent fragment and
	 * other fragments
	 * @return map of aggregate matches to share in the fragments
	 */
	public Map<String, ListAggregateMatchIndicator> getUpdateAggregateMatchesMap();
	
	/**
	 * clears the memory
	 */
	public void clearMemory();
	
	/**
	 * Looks up a view inside the fragment view; may throw when the fragment view does not exist.
	 */
	View findViewById(int id) throws Exception;
	
	/**
	 * Replaces the root view used by findViewById.
	 */
	void setFragmentView(ViewGroup fragmentView);
	
	/**
	 * It is called when a option on the menu is clicked but only when this fragment is the current one
	 * @param menuItem
	 * @return it returns true if the action was done othetwise false
	 */
	boolean onBaseActivityOptionClick(MenuItem menuItem);
}
