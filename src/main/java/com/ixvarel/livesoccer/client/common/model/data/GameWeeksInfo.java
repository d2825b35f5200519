/*
 * Serializable paging state for a gameweek calendar: the current page number, the total and
 * current gameweek counts, and the list of CalendarPageInfo pages.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;
import java.util.List;

public class GameWeeksInfo implements Serializable {

	private static final long serialVersionUID = 6621829710954221787L;

	/**
	 * A boxed Integer that stays null until set; nothing checks it against the size of
	 * calendarPages.
	 */
	private Integer actualPage;

	private Integer totalGameweeks;

	private Integer currentGameweek;

	/**
	 * Stored as given; no copy is made and no order is imposed here.
	 */
	private List<CalendarPageInfo> calendarPages;

	public Integer getActualPage() {
		return actualPage;
	}

	public void setActualPage(Integer actualPage) {
		this.actualPage = actualPage;
	}

	public Integer getTotalGameweeks() {
		return totalGameweeks;
	}

	public void setTotalGameweeks(Integer totalGameweeks) {
		this.totalGameweeks = totalGameweeks;
	}

	public Integer getCurrentGameweek() {
		return currentGameweek;
	}

	public void setCurrentGameweek(Integer currentGameweek) {
		this.currentGameweek = currentGameweek;
	}

	public List<CalendarPageInfo> getCalendarPages() {
		return calendarPages;
	}

	public void setCalendarPages(List<CalendarPageInfo> calendarPages) {
		this.calendarPages = calendarPages;
	}

}
