package com.ixvarel.livesoccer.client.tabsnavigation;

/**
 * Team Notifications Fragment
 * 
 * 
 */
public class TeamNotificationsFragment extends TeamNotificationsBaseFragment {

}
