/*
 * Places one person, by id, at grid cell lin and col; both ints are zero on a new instance.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;

public class MatchFormationPosition implements Serializable {

	private static final long serialVersionUID = -2315519665090576812L;

	private String personId;
	private int lin;
	private int col;

	public String getPersonId() {
		return personId;
	}

	public int getLin() {
		return lin;
	}

	public int getCol() {
		return col;
	}
}
