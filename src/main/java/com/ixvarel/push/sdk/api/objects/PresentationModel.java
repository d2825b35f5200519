package com.ixvarel.push.sdk.api.objects;

import java.util.Arrays;

/**
 * This layer is a direct mapping to the Presentation object in the Gateway. A
 * presentation object holds the Title and Body text -- or the translation keys
 * for these -- a particular notification will have when triggering on the
 * device.
 * 
 */
public class PresentationModel {

	/**
	 * Fields are filled by Gson from the presentation JSON, so their names must match the JSON
	 * keys.
	 */
	private String locKey;
	private String[] locArgs;
	private String title;
	private String body;

	public PresentationModel() {

	}

	public String getBody() {
		return body;
	}

	/**
	 * Returns the stored array itself; callers can change it.
	 */
	public String[] getLocArgs() {
		return locArgs;
	}

	public String getLocKey() {
		return locKey;
	}

	public String getTitle() {
		return title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setLocArgs(String[] locArgs) {
		this.locArgs = locArgs;
	}

	public void setLocKey(String locKey) {
		this.locKey = locKey;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    /**
     * Arrays.toString is used so the arguments print as values instead of an array reference.
     */
    @Override
    public String toString() {
        return "PresentationModel{" +
                "locKey='" + locKey + '\'' +
                ", locArgs=" + Arrays.toString(locArgs) +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                '}';
    }
}
