package com.ixvarel.push.sdk.api.objects;

import android.location.Location;
import android.util.Log;

import location.GeoFence;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ixvarel.push.sdk.api.PushNotifications;
import com.ixvarel.push.sdk.api.enums.NotificationDeliveryMode;
import com.ixvarel.push.sdk.api.enums.NotificationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushNotification {

	private static final String TAG = "PNSDK:" + PushNotifications.class.getName();

	private PresentationModel presentation;

	private NotificationDeliveryMode deliveryMode;

	private Long id;

	private NotificationType type;

	private String msg;

	private boolean requiresUpdatedLocation = false;
	private boolean locationAreasAreExclusionInfo = false;
	private List<GeoFence> areas;
	
	private String groupId;

	/**
	 * Converts the map to the fields of the object. Keys must match exactly
	 * the ones declared on backend.
	 */
	@SuppressWarnings("boxing")
	public PushNotification(Map<String, String> rawBody) {
		// Throws NumberFormatException if "id" is missing or not a number, so id, type and
		// delivery are required keys.
		this.id = Long.valueOf(rawBody.get("id"));
		this.type = NotificationType.valueOf((rawBody.get("type")));
		this.msg = rawBody.get("msg");
		this.groupId = rawBody.get("groupId");

		String presentationStr = rawBody.get("presentation");
		if (presentationStr == null)
			presentationStr = "";

		// Every hyphen in the JSON keys becomes an underscore before parsing; values are kept
		// as they are.


		try {
			// An empty string parses to null rather than throwing, which the null check below
			// covers.
			this.presentation = new GsonBuilder().create().fromJson(underscoreKeys(new JsonParser().parse(presentationStr)), PresentationModel.class);
		} catch (JsonSyntaxException e) {
			Log.e(TAG, e.getMessage());
		}
		// Guarantees getPresentation never returns null, even after a syntax error.
		if (this.presentation == null)
			this.presentation = new PresentationModel();

		// plain title and body keys override the presentation object
		if (rawBody.containsKey("title"))
			this.presentation.setTitle(rawBody.get("title"));
		if (rawBody.containsKey("body"))
			this.presentation.setBody(rawBody.get("body"));

		// Throws if "delivery" is missing or not an exact constant name, such as "GUARANTEED".
		this.deliveryMode = NotificationDeliveryMode.valueOf(rawBody.get("delivery"));

		// Only the key's presence matters; its value is ignored, so even "false" turns filtering
		// on.
		if (rawBody.containsKey("requiresUpdatedLocation")) {
			
			this.requiresUpdatedLocation = true;
			
			// Any value but "true", ignoring case, including a missing key, reads as false.
			this.locationAreasAreExclusionInfo = Boolean.valueOf(rawBody.get("isExclusionInfo"));
			
			final int numberOfLocationAreas = Integer.valueOf(rawBody.get("numberOfLocationAreas"));
			
			// The count cannot exceed the map size, since each area needs its own key; for
			// example, 3 areas need area0, area1 and area2.
			if (numberOfLocationAreas < 0 || numberOfLocationAreas > rawBody.size()) {
				throw new IllegalArgumentException("Invalid numberOfLocationAreas: " + numberOfLocationAreas);
			}
			
			this.areas = new ArrayList<GeoFence>(numberOfLocationAreas);
			
			for (int i = 0; i < numberOfLocationAreas; i++) {
								
				// Areas are read by zero-based keys "area0" up to "area" plus count minus one.
				this.areas.add(new GeoFence(rawBody.get("area" + i)));
				
			}
			
		}

	}

	private static JsonElement underscoreKeys(JsonElement element) {
		if (element.isJsonObject()) {
			JsonObject renamed = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet())
				renamed.add(entry.getKey().replace('-', '_'), underscoreKeys(entry.getValue()));
			return renamed;
		}
		if (element.isJsonArray()) {
			JsonArray renamed = new JsonArray();
			for (JsonElement item : element.getAsJsonArray())
				renamed.add(underscoreKeys(item));
			return renamed;
		}
		return element;
	}

	public NotificationDeliveryMode getDeliveryMode() {
		return this.deliveryMode;
	}

	/**
	 * Gets the id of the group the notification is in
     *
	 * @return the group id
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * Gets the id of the notification
	 * 
	 * @return the notification id
	 */
	public Long getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public PresentationModel getPresentation() {
		return this.presentation;
	}

	public NotificationType getType() {
		return this.type;
	}

	/**
	 * Knows if the notification is meant for the given location. If the
	 * location is within one of the areas, the notification is meant for it
	 * unless the areas are exclusion info; if it is within none, the opposite
	 * holds.
	 * 
	 * If the notification does not require an updated location, the return
	 * value is true.
	 * 
	 * @param deviceLocation
	 * @return true if the notification should be shown for this location
	 */
	public boolean isMeantToLocation(Location deviceLocation) {

		// Without location filtering, areas stays null, so this early return must come before the
		// loop.
		if (!this.requiresUpdatedLocation) {
			return true;
		}

		// The first area containing the location decides; with none, exclusion info true means the
		// notification is shown.
		for (GeoFence geoFence : this.areas) {
			if (geoFence.isWithinRadius(deviceLocation))
				return !this.locationAreasAreExclusionInfo;
		}

		return this.locationAreasAreExclusionInfo;
	}

	/**
	 * Knows if the notification must be filtered for the device's location.
	 * 
	 * @return true if the location is important for deciding if the message
	 *         should arrive to the device, false if the notification should be
	 *         shown for the device anyway.
	 */
	public boolean requiresUpdatedLocation() {
		return this.requiresUpdatedLocation;
	}

    @Override
    public String toString() {
        return "PushNotification{" +
                "id=" + id +
                ", type=" + type +
                ", deliveryMode=" + deliveryMode +
                ", msg='" + msg + '\'' +
                ", presentation=" + presentation +
                ", requiresUpdatedLocation=" + requiresUpdatedLocation +
                ", locationAreasAreExclusionInfo=" + locationAreasAreExclusionInfo +
                ", areas=" + areas +
                ", groupId='" + groupId + '\'' +
                '}';
    }
}
