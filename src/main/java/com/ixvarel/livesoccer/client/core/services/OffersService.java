package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.model.subscription.Offer;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;

import java.io.IOException;
import java.util.List;

public class OffersService {

    /**
     * Get the Offers list for offers to be displayed on the different types of Blockers/Overlays.
     *
     * @return
     * @throws IOException
     */
    public static List<Offer> getBlockerVisualizationOffers() throws IOException {
        return ConnectionHelper.getListObject(URLCreator.getOffersListVisualizationUrl(), Offer.class,
                "GET", null, null);
    }

    /**
     * Get the Offers list to show at offers wall page
     *
     * @return
     * @throws IOException
     */
    public static List<Offer> getOffersWall() throws IOException {
        return ConnectionHelper.getListObject(URLCreator.getOffersWallUrl(), Offer.class,
                "GET", null, null);
    }

}
