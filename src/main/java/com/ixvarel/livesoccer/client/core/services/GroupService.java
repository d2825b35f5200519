/*
 * Loads the classification table of one group within a competition. The competition id, group id
 * and default language go into the address built by URLCreator, and ConnectionHelper's GET result
 * is returned unchanged, including null.
 */
package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class GroupService {
	
	public static List<ClassificationTableElement> getGroupClassification(String competitionId, String groupId) throws MalformedURLException, IOException {
	    return ConnectionHelper.getListObject(URLCreator.getGroupClassification(Utils.getDefaultLanguage(), competitionId, groupId), ClassificationTableElement.class, "GET", null, null);
	}	

}
