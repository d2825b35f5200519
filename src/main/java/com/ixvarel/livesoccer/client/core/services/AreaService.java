/*
 * Searches areas by name in the device's default language and returns the results sorted by name
 * with COMPARATOR_AREA.
 */
package com.ixvarel.livesoccer.client.core.services;

import android.util.Log;

import com.ixvarel.livesoccer.client.common.model.data.Area;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AreaService {
	
	private static final String TAG = AreaService.class.getSimpleName();
	/**
	 * Comparator for sorting the list by Area Name
	 */
	public static final Comparator<Area> COMPARATOR_AREA = new Comparator<Area>() {
		// Uses String.compareTo, which is case-sensitive, so "Zurich" sorts before "amsterdam". If
		// either name is null it returns 0, treating the pair as equal; a null area throws, which
		// is caught, logged and also gives 0.
		public int compare(Area one, Area other) {
			try {
				if (one.getName() != null && other.getName() != null)
					return one.getName().compareTo(other.getName());
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
			return 0;
		}
	};


	/**
	 * Search areas by name
	 * 
	 * @param name
	 * 
	 * @throws MalformedURLException 
	 * @throws IOException 
	 */
	public static List<Area> searchArea(String name) throws MalformedURLException, IOException {
		ArrayList<Area> listArea = ConnectionHelper.getListObject(
				URLCreator
						.searchArea(Utils.getDefaultLanguage(), name),
				Area.class, "GET", null, null);
		// A null result from the helper is returned unchanged, so callers must handle null as well
		// as an empty list.
		if (listArea != null)
			Collections.sort(listArea, COMPARATOR_AREA);
		return listArea;
	}

}
