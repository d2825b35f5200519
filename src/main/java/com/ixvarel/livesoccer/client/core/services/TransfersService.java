/*
 * Fetches transfers, for one team or across all teams, page by page using page and pageSize, plus
 * a single transfer by numeric id. Each method builds its URL in the default language and lets
 * ConnectionHelper run the GET and parse the reply.
 */
package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.model.data.Transfer;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.List;

public class TransfersService {

	public static List<Transfer> getTeamTransfers(String teamId, int page, int pageSize) throws IOException {
		URL url = URLCreator.getTeamTransfersUrl(Utils.getDefaultLanguage(), teamId, page, pageSize);
		return ConnectionHelper.getListObject(url, Transfer.class, "GET", null, null);

	}
	
	public static List<Transfer> getTransfers(int page, int pageSize) throws IOException {
		URL url = URLCreator.getTransfersUrl(Utils.getDefaultLanguage(), page, pageSize);
		return ConnectionHelper.getListObject(url, Transfer.class, "GET", null, null);

	}

	/**
	 * Returns a single parsed Transfer object, where the two paging methods return lists.
	 */
	public static Transfer getTransferDetails(int id) throws IOException {
		URL url = URLCreator.getTransferDetailesUrl(Utils.getDefaultLanguage(), id);
		return ConnectionHelper.getObject(url, Transfer.class, "GET", null, null);
	}
}
