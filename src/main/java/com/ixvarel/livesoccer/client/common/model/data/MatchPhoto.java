/*
 * Holds two image references for one match photo, a large and a medium one, as plain strings read
 * and written through getters and setters.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;

public class MatchPhoto implements Serializable {

	private static final long serialVersionUID = -1247221564297543791L;

	private String bigPic;

	private String medPic;

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public String getMedPic() {
		return medPic;
	}

	public void setMedPic(String medPic) {
		this.medPic = medPic;
	}

}
