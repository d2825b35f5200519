/*
 * Describes one promotional banner tied to a match: the match id, a destination URL, an expiration
 * held as a Long, and a map from integer ids to banner URLs. Only the three-argument constructor
 * creates the banner map. After the empty constructor the map is null until setAvailableBanners is
 * called, and addAvailableBanner cannot be used before that.
 */
package com.ixvarel.livesoccer.client.common.model.config.deprecated;

import com.ixvarel.livesoccer.client.common.qualifiers.DeprecationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * @deprecated Temporarily used to present the VSPORTS v-tickets banner
 */
@Deprecated
@DeprecationInfo(date = "20150305", notes = "Temporarily used to present the VSPORTS v-tickets banner", version = "1.2.7")
public class VTicketsHighlight {

    private String matchId;
    private String destinationURL;
    private Map<Integer, String> availableBanners;
    private Long expirationDate;

    public VTicketsHighlight() {
    }

    /**
     * Starts with an empty HashMap, so banners can be added right away.
     */
    public VTicketsHighlight(String matchId, String destinationURL, Long expirationDate) {
        this.matchId = matchId;
        this.destinationURL = destinationURL;
        this.expirationDate = expirationDate;
        this.availableBanners = new HashMap<Integer, String>();
    }

    /**
     * A second banner with the same id replaces the earlier URL, because it is a plain map put.
     */
    public void addAvailableBanner(Integer id, String bannerUrl) {
        this.availableBanners.put(id, bannerUrl);
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getDestinationURL() {
        return destinationURL;
    }

    public void setDestinationURL(String destinationURL) {
        this.destinationURL = destinationURL;
    }

    public Map<Integer, String> getAvailableBanners() {
        return availableBanners;
    }

    /**
     * Stores the given map itself, so later changes made through either reference are seen by
     * both.
     */
    public void setAvailableBanners(Map<Integer, String> promotionalBannersUrl) {
        this.availableBanners = promotionalBannersUrl;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    public String toString() {
        // Prints the map through its own toString, so entries appear in HashMap iteration order.
        return "VTicketsHighlight [matchId=" + matchId + ", destinationURL=" + destinationURL + ", expirationDate=" + expirationDate + ", availableBanners=" + availableBanners + "]";
    }

}
