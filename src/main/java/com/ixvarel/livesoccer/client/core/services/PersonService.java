/*
 * Fetches a person's details and career stats for the default language, and builds player photo
 * URLs. Both fetches are GET requests through ConnectionHelper, typed to Person and to a list of
 * PersonCareerStatsElement. The three-argument photo method uses a photo URL that came with the
 * data when there is a usable one. Otherwise it falls back to the two-argument method, which
 * composes an image URL from the player id and a size.
 */
package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.PersonCareerStatsElement;
import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class PersonService {

    public static Person getPersonDetails(String personId) throws MalformedURLException, IOException {
        return ConnectionHelper.getObject(URLCreator.getPersonDetails(Utils.getDefaultLanguage(),
                personId), Person.class, "GET", null, null);
    }

    public static List<PersonCareerStatsElement> getPlayerCareer(String personId) throws MalformedURLException, IOException {
        return ConnectionHelper.getListObject(URLCreator.getPersonCareer(Utils.getDefaultLanguage(), personId),
                PersonCareerStatsElement.class, "GET", null, null);
    }

    public static String getPersonPhotoURL(String associatedPlayerId, PersonPhotoSize playerPhotoSize,
            String photoUrl) {
        // Any of these three inputs triggers the fallback: null, an empty string, or the literal
        // "/null" in any letter case, such as "/NULL".
        if (photoUrl != null && photoUrl.length() != 0 && !photoUrl.equalsIgnoreCase("/null")) {
            return photoUrl;
        }

        return getPersonPhotoURL(associatedPlayerId, playerPhotoSize);
    }

    public static String getPersonPhotoURL(String associatedPlayerId, PersonPhotoSize playerPhotoSize) {
        // The result has the form base + "players/" + size value + "/" + id + ".png", so
        // playerPhotoSize must not be null.
        return URLCreator.getBaseUrlImages() + "players/" + playerPhotoSize.getValue() + "/" + associatedPlayerId
                + "" + ".png";
    }
}
