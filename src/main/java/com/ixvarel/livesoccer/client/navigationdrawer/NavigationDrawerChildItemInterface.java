/*
 * Child menu row contract: a list indicator that also accepts the activity-level callback to be
 * run on a tap.
 */
package com.ixvarel.livesoccer.client.navigationdrawer;

import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.navigationdrawer.NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback;

public interface NavigationDrawerChildItemInterface extends ListIndicator {

    public void setBaseActivityCallback(NavigationDrawerItemCallback callback);

}
