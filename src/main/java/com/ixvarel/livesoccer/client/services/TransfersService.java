/*
 * Thin wrappers over the transfers endpoints. Each method builds its URL with the device's default
 * language, passing maxItems and startPosition through for paging, and returns ConnectionHelper's
 * GET result without further processing.
 */
package com.ixvarel.livesoccer.client.services;

import com.ixvarel.livesoccer.client.common.model.data.Transfer;
import com.ixvarel.livesoccer.client.core.utils.Utils;
import com.ixvarel.livesoccer.client.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.helper.URLCreator;

import java.io.IOException;
import java.util.List;

public class TransfersService {
	
	public static List<Transfer> getTeamTransfers(String teamId, int maxItems,int startPosition) throws IOException{
		String url = URLCreator.getTeamTransfersUrl(Utils.getDefaultLanguage(), teamId, maxItems, startPosition);
		return ConnectionHelper.getListObject(url, Transfer.class, "GET", null, null);
		
	}
	
	public static List<Transfer> getTransfers(int maxItems,int startPosition) throws IOException{
		String url = URLCreator.getTransfersUrl(Utils.getDefaultLanguage(), maxItems, startPosition);
		return ConnectionHelper.getListObject(url, Transfer.class, "GET", null, null);
		
	}
	
	/**
	 * A single transfer looked up by its numeric id.
	 */
	public static Transfer getTransferDetails(int transferId) throws IOException{
		String url = URLCreator.getTransferDetailesUrl(Utils.getDefaultLanguage(), transferId);
		return ConnectionHelper.getObject(url, Transfer.class, "GET", null, null);
		
	}

}
