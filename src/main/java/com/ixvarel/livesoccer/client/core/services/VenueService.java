/*
 * Fetches one venue's details: the URL is built from the device's default language and the venue
 * id, then a GET reply is parsed into a Venue.
 */
package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.model.data.Venue;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class VenueService {

    public static Venue getDetails(String venueId) throws MalformedURLException, IOException {
        URL url = URLCreator.getVenueDetails(Utils.getDefaultLanguage(), venueId);
        return ConnectionHelper.getObject(url, Venue.class, "GET", null, null);
    }

}
