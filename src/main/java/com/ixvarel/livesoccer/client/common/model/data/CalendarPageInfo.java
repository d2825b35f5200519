/*
 * A calendar page number with the start and end of its span as long values; all three are zero on
 * a new instance.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;

public class CalendarPageInfo implements Serializable {

	private static final long serialVersionUID = 1365742112060659424L;

	private int pageNumber;
	private long startDate;
	private long endDate;

	public int getPageNumber() {
		return pageNumber;
	}

	public long getStartDate() {
		return startDate;
	}

	public long getEndDate() {
		return endDate;
	}
}
