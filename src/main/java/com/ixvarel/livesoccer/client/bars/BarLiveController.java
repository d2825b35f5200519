/*
 * Draws a match timeline on top of a ProgressBar. The filled part tracks the current minute out of
 * 90, and team abbreviations, event icons, minute labels, a half-time divider and a current-time
 * arrow are painted around it. Callers pass the match through setMatch and the events through
 * addEventCollection, which builds a minute-sorted list of BarLiveEvent markers. Each onDraw fits
 * every progress layer between the extra top and bottom bands that onMeasure adds, resizes the
 * layers to the progress, lets the ProgressBar paint, then paints the overlay. Minute labels that
 * would crowd one already drawn are skipped, using a per-event flag set during the same pass.
 */
package com.ixvarel.livesoccer.client.bars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.utils.MatchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ProgressBar con eventos de los partidos.
 */
public class BarLiveController extends ProgressBar {

	private int minute;
	private String firstTeam;
	private String secondTeam;
	private Drawable m_indicator;
	private Drawable m_divider;
	/**
	 * Smallest gap in minutes between two labels on the same row; labels closer than this are
	 * suppressed.
	 */
	private final int DIF_MINUTES = 4;
	/**
	 * Event and current-minute labels are not drawn before this minute.
	 */
	private final int NODRAW_FIRSTS_MIN = 8;
	/**
	 * Heights in pixels that onMeasure adds below and above the track for names, labels and the
	 * arrow; both stay 0 unless setMatch is called with showImage true.
	 */
	private int extraBottomHeight = 0;
	private int extraTopHeight = 0;
	/**
	 * Markers kept in ascending minute order by addEvent; drawAllEvents relies on that order so
	 * earlier labels are flagged before later ones are checked against them.
	 */
	private List<BarLiveEvent> listEvents = new ArrayList<BarLiveEvent>();
	private int textSize;
	private int textMargin;
	private int eventImageMargin;
	/**
	 * Progress computed by setMinute; setProgress accepts only this value.
	 */
	private int actualProgress;
	
	public BarLiveController(Context context) {
		super(context);
		textSize = getResources().getDimensionPixelOffset(R.dimen.BarLiveController_textSide);
		textMargin = getResources().getDimensionPixelOffset(R.dimen.BarLiveController_textMarginTopBottomText);
		eventImageMargin = getResources().getDimensionPixelOffset(R.dimen.BarLiveController_marginTopBottom_ImageEvent);
		actualProgress = 0;
	}

	public BarLiveController(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = getResources().getDimensionPixelOffset(R.dimen.BarLiveController_textSide);
		textMargin = getResources().getDimensionPixelOffset(R.dimen.BarLiveController_textMarginTopBottomText);
		eventImageMargin = getResources().getDimensionPixelOffset(R.dimen.BarLiveController_marginTopBottom_ImageEvent);
		actualProgress = 0;
	}

	public BarLiveController(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		textSize = getResources().getDimensionPixelOffset(R.dimen.BarLiveController_textSide);
		textMargin = getResources().getDimensionPixelOffset(R.dimen.BarLiveController_textMarginTopBottomText);
		eventImageMargin = getResources().getDimensionPixelOffset(R.dimen.BarLiveController_marginTopBottom_ImageEvent);
		actualProgress = 0;
	}
	
	/**
	 * Setea en la barra todos los eventos de un partido
	 * @param collection lista con los eventos del partido
	 * @param idHomeTeam id del equipo local
	 * @param idAwayTeam id del equipo visitante
	 */
	public void addEventCollection(List<MatchEventGroup> collection, String idHomeTeam, String idAwayTeam) {
		// Any exception while rebuilding is caught and dropped, leaving whatever markers were
		// added before it; a null collection keeps the old markers.
		try{
			if (collection != null){
				listEvents.clear();
				for(MatchEventGroup ev : collection){
					// Only minutes 0 to 149 become markers.
					if(ev.getMinute() >= 0 && ev.getMinute() < 150){
						addEvent(ev, idHomeTeam,idAwayTeam);
					}
				}
			}
			this.drawableStateChanged();
		} catch (Exception e){}
	}

	private void addEvent(MatchEventGroup event, String idHomeTeam, String idAwayTeam) {
		// Saved penalties are never shown; team ids compare ignoring case, and markers whose team
		// id matches neither team are dropped.
		if (event.getMinute() != null && !event.getType().equals(MatchEventType.PENALTY_SAVED)) {
			if(!listEvents.isEmpty() && event.getMinute() != null){
				// Inserts before the first marker with a strictly later minute, so markers of the
				// same minute keep arrival order; with existing minutes 10 and 30, a new 20 goes
				// to index 1.
				int pos = 0;
				for(BarLiveEvent ev : listEvents){
					if(ev.getMinute() > event.getMinute()){
						if(event.getTeamId().equalsIgnoreCase(idHomeTeam)){
							// Side 1 is home and 2 away; BarLiveEvent flips the side for own
							// goals.
							listEvents.add(pos, new BarLiveEvent(getContext(), event, 1));
						} else if(event.getTeamId().equalsIgnoreCase(idAwayTeam)){
							listEvents.add(pos, new BarLiveEvent(getContext(), event, 2));
						}
						return;
					}
					pos++;
				}
			}
			// Reached when the list is empty or no later marker exists, so the marker is appended.
			if(event.getTeamId().equalsIgnoreCase(idHomeTeam)){
				listEvents.add(listEvents.size(), new BarLiveEvent(getContext(), event, 1));
			} else if(event.getTeamId().equalsIgnoreCase(idAwayTeam)){
				listEvents.add(listEvents.size(), new BarLiveEvent(getContext(), event, 2));
			}
		}
	}

	/**
	 * Setea el match con todos sus datos
	 */
	public void setMatch(Match match, boolean showImage) {
		setMinute(MatchUtils.getMinuteInteger(match));
		setTeamNames(match.getTeamA().getTeamName().toUpperCase(), match.getTeamB().getTeamName().toUpperCase());
		// Without showImage no arrow or divider is loaded and the extra bands keep their earlier
		// values.
		if(showImage){
			// Set Indicator
			setM_divider(R.drawable.progress_bar_separator_middle);
			setM_indicator(R.drawable.progress_bar_arrow_actual_time);
			this.setExtraTopHeight(getContext().getResources().getDimensionPixelSize(R.dimen.bar_live_top_height));
			this.setExtraBottomHeight(getContext().getResources().getDimensionPixelSize(R.dimen.bar_live_bottom_height));					
		}		
		// Fits the layer widths to the new minute right away rather than waiting for the next
		// draw.
		this.updateProgressBar();
	}

	private void setM_divider(int progress_bar_seperator_yellow) {
		this.m_divider = ContextCompat.getDrawable(getContext(), progress_bar_seperator_yellow);
	}

	private void setM_indicator(int progress_bar_arrow) {
		this.m_indicator = ContextCompat.getDrawable(getContext(), progress_bar_arrow);
	}

	/**
	 * Abrevia los nombres de los equipos a tres letras
	 */
	private void setTeamNames(String home, String away) {
		// Keeps the first three characters, or the whole name when shorter; "ALPHA" becomes "ALP".
		if (home.length() < 3){
			this.firstTeam = home.substring(0, home.length());
		}
		else{
			this.firstTeam = home.substring(0, 3);
		}			
		if (away.length() < 3){
			this.secondTeam = away.substring(0, away.length());
		}			
		else{
			this.secondTeam = away.substring(0, 3);
		}
	}

	/**
	 * Le asigna el progreso segun el minuto del partido
	 * @param minute minuto actual del partido
	 */
	public void setMinute(int minute) {
		this.minute = minute;
		// Maps the minute onto 0..max over 90 minutes with integer division; with max 100, minute
		// 45 gives 50 and minute 30 gives 33, while minutes past 90 give values above max.
		actualProgress = (this.getMax() * minute) / 90;
		this.setProgress(actualProgress);
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		// Only the value computed by setMinute is applied; any other value is ignored.
		if (actualProgress == progress){
			super.setProgress(progress);
			invalidate();
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		Drawable d = getProgressDrawable();
		
		if (d != null && d instanceof LayerDrawable) {
			LayerDrawable l = (LayerDrawable) d;
			Drawable progress;
			for (int i = 0; i < l.getNumberOfLayers(); i++) {
				progress = l.getDrawable(i);
				// Narrows every layer to the track between the top and bottom bands by writing
				// straight into its bounds rectangle; this must precede super.onDraw so the track
				// is painted inside them.
				progress.getBounds().top = extraTopHeight;
				progress.getBounds().bottom = this.getMeasuredHeight()
						- extraBottomHeight;
			}
		} else if (d != null) {
			d.getBounds().top = extraTopHeight;
			d.getBounds().bottom = this.getMeasuredHeight() - extraBottomHeight;
		}
		// Refits the progress and secondary layer widths before they are painted; the overlay is
		// drawn last so it lies on top.
		updateProgressBar();		
		super.onDraw(canvas);
		drawAllEvents(canvas);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Grows the measured height by both bands so there is room above and below the track.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight()
				+ extraBottomHeight + extraTopHeight);
	}

	private void drawAllEvents(Canvas canvas) {
		this.printBarIndicator(canvas);
		this.printTeamNames(canvas);
		this.printBarDivider(canvas);
		for (BarLiveEvent ev : listEvents) {
			// Only events up to the current minute are shown.
			if(ev.getMinute() <= minute){
				//Dibuja el icono del evento
				canvas.save();
				// Centres the icon on the minute's x position, shifted 2 more pixels left; minute
				// 30 on a track ending at 900 with a 20-pixel icon gives 300 - 12 = 288.
				int x = getPosXEvent(ev.getMinute()) - (Math.round(ev.getM_drawable().getIntrinsicWidth()/2)+2);
				int y = getPosYEvent(ev.getSide(), ev.getM_drawable().getIntrinsicHeight());
				canvas.translate(x, y);
				ev.getM_drawable().draw(canvas);
				canvas.restore();
				// Passes the icon's left edge; printTimeEvent adds half the icon width to centre
				// the label.
				printTimeEvent(canvas,ev, x);
			}
		}
	}

	private void printBarIndicator(Canvas canvas) {
		// The arrow is only shown from minute 3 to 89.
		if (m_indicator != null && minute <= 89 && minute > 2) {
			// Dibuja el indicador del tiempo actual
			Rect bounds = new Rect(0, 0, m_indicator.getIntrinsicWidth(), m_indicator.getIntrinsicHeight());
			m_indicator.setBounds(bounds);
			// Sits the arrow just above the bottom band, at the same height used for the divider.
			int y = getMeasuredHeight() - extraBottomHeight
					- m_indicator.getIntrinsicHeight()
					- this.getResources().getDimensionPixelSize(R.dimen.BarLiveController_marginBottom_indicator);
			// Requires the progress drawable to be a LayerDrawable with a progress layer.
			LayerDrawable layerBarTimeline = (LayerDrawable) this.getProgressDrawable();
			Drawable progressBar = layerBarTimeline.findDrawableByLayerId(android.R.id.progress);
			// Centra el indicador sobre el final del progreso
			int x = progressBar.getBounds().right - Math.round(m_indicator.getIntrinsicWidth()/2);
			canvas.save();
			canvas.translate(x, y);
			m_indicator.draw(canvas);
			canvas.restore();
			int diff = minute - 45;
			if(diff < 0){
				diff*=-1;
			}
			// The current minute is printed on the bottom row after minute 8 and at least 4
			// minutes from 45, or 5 after it, keeping it apart from the 45' label: 41 and 50 are
			// printed, 42 and 49 are not.
			if(minute > NODRAW_FIRSTS_MIN && diff >= DIF_MINUTES) {
				if(minute <= 45 || diff >= (DIF_MINUTES + 1)){
					// Dibuja el minuto actual del partido
					canvas.save();
					TextPaint ourTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
					ourTextPaint.density = getResources().getDisplayMetrics().density;
					ourTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.BarLiveIndicator_text));
					ourTextPaint.setTextAlign(Paint.Align.CENTER);
					ourTextPaint.setTextSize(textSize);
					ourTextPaint.setFakeBoldText(false);
					canvas.drawText(String.valueOf(minute)+"\'", x + 4, getPosYForText(2), ourTextPaint);
					canvas.restore();
				}
			}
		}		
	}

	/**
	 * Row 1 gives a baseline in the top band, one and a half margins above the track; any other
	 * row gives a baseline in the bottom band, one text size plus half a margin below the track.
	 */
	private int getPosYForText(int line) {
		if(line == 1){
			return extraTopHeight - textMargin - (textMargin/2);
		} else {
			return getMeasuredHeight() - extraBottomHeight
					+ getResources().getDimensionPixelSize(R.dimen.BarLiveController_textSide) + (textMargin/2);
		}
	}

	private void printBarDivider(Canvas canvas) {
		if (m_divider != null) {
			Rect bounds = new Rect(0, 0, m_divider.getIntrinsicWidth(), m_divider.getIntrinsicHeight());
			m_divider.setBounds(bounds);
			canvas.save();
			// To center divider
			int x = this.getMeasuredWidth() / 2 - (m_divider.getIntrinsicWidth() / 2); 
			int y = getMeasuredHeight() - extraBottomHeight - m_divider.getIntrinsicHeight() - 
					getResources().getDimensionPixelSize(R.dimen.BarLiveController_marginBottom_indicator);
			canvas.translate(x, y);
			m_divider.draw(canvas);
			canvas.restore();
			
			// Dibuja el minuto del descanso (45')
			canvas.save();
			TextPaint ourTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			ourTextPaint.density = getResources().getDisplayMetrics().density;
			ourTextPaint.setColor(Color.BLACK);
			ourTextPaint.setTextAlign(Paint.Align.CENTER);
			ourTextPaint.setTextSize(textSize);
			ourTextPaint.setFakeBoldText(true);
			// The 45' label is centred on the divider, 1 pixel to the right.
			canvas.drawText("45\'", x + m_divider.getIntrinsicWidth() / 2 + 1, getPosYForText(2), ourTextPaint);
			canvas.restore();
		}
	}

	private void printTimeEvent(Canvas canvas, BarLiveEvent barLiveEvent, int posX) {
		// A label needs a minute from 8 to 89 and no crowding; it is then flagged as printed so
		// later events on the same row can test against it.
		if(barLiveEvent.getMinute() >= NODRAW_FIRSTS_MIN && !verifyIntersectOtherEvent(barLiveEvent) && barLiveEvent.getMinute() < 90){
			canvas.save();
			barLiveEvent.setTimePrinted(true);
			TextPaint ourTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			ourTextPaint.density = getResources().getDisplayMetrics().density;
			ourTextPaint.setColor(Color.DKGRAY);
			ourTextPaint.setTextAlign(Paint.Align.CENTER);
			ourTextPaint.setTextSize(textSize);
			ourTextPaint.setFakeBoldText(false);
			// Home labels go on the top row, away labels on the bottom row beside the current
			// minute and 45'.
			if(barLiveEvent.getSide() == 1){
				canvas.drawText(String.valueOf(barLiveEvent.getMinute()) + '\'', posX + barLiveEvent.getM_drawable().getIntrinsicWidth() / 2, getPosYForText(1), ourTextPaint);
			} else {				
				canvas.drawText(String.valueOf(barLiveEvent.getMinute()) + '\'', posX + barLiveEvent.getM_drawable().getIntrinsicWidth() / 2, getPosYForText(2), ourTextPaint);		
			}
			canvas.restore();
		}
	}

	/**
	 * Returns true when the label would crowd another: an earlier same-side event less than 4
	 * minutes away already shows its label, or, for the away row only, the event is less than 4
	 * minutes before the current minute (below 90) or close to 45'.
	 */
	private boolean verifyIntersectOtherEvent(BarLiveEvent ev) {
		for(BarLiveEvent barLiveEvent : listEvents){
			if(barLiveEvent.getMinute() < ev.getMinute() && barLiveEvent.getSide() == ev.getSide() && 
					barLiveEvent.isTimePrinted() && (ev.getMinute() - barLiveEvent.getMinute() < DIF_MINUTES)){
				return true;
			}
		}
		// At minute 60 an away event at 57 is hidden, one at 56 is not.
		if((minute - ev.getMinute() < DIF_MINUTES && ev.getSide() == 2) && minute < 90){
			return true;
		}
		if(ev.getSide() == 2){
			// Away events from 42 to 49 are hidden: 43 gives diff 2, true; 41 gives 4, false; 49
			// gives -4, true; 50 gives -5, false.
			int diff = 45 - ev.getMinute();
			if(diff > 0){
				return (diff < DIF_MINUTES);
			} else {
				return (diff >= -DIF_MINUTES);
			}
		}		
		return false;
	}

	private void printTeamNames(Canvas canvas) {
		if (firstTeam != null) {
			canvas.save();
			TextPaint ourTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			ourTextPaint.density = getResources().getDisplayMetrics().density;
			ourTextPaint.setColor(Color.BLACK);
			ourTextPaint.setTextAlign(Paint.Align.LEFT);
			ourTextPaint.setTextSize(textSize);
			ourTextPaint.setFakeBoldText(true);
			// Home abbreviation at the left of the top row, away at the left of the bottom row.
			canvas.drawText(firstTeam, 0, getPosYForText(1), ourTextPaint);
			canvas.restore();
		}
		if (secondTeam != null) {
			canvas.save();
			TextPaint ourTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			ourTextPaint.density = getResources().getDisplayMetrics().density;
			ourTextPaint.setColor(Color.BLACK);
			ourTextPaint.setTextAlign(Paint.Align.LEFT);
			ourTextPaint.setTextSize(textSize);
			ourTextPaint.setFakeBoldText(true);
			canvas.drawText(secondTeam, 0, getPosYForText(2), ourTextPaint);
			canvas.restore();
		}
	}

	private int getPosXEvent(int minute) {
		// Scales the minute linearly over 90 minutes up to the track's right edge, ignoring its
		// left edge; minute 45 on a track ending at 900 gives 450.
		return this.getRightBounds() * minute / 90;
	}

	private int getRightBounds() {
		// Requires a LayerDrawable progress drawable, as the other drawing code does.
		return ((LayerDrawable) this.getProgressDrawable()).getBounds().right;
	}

	private int getPosYEvent(int side, int drawableHeight) {
		// Home icons hang from the top of the track and away icons sit on its bottom, each inset
		// by the image margin.
		if(side == 1){
			return eventImageMargin + this.getExtraTopHeight();
		} else {
			return this.getMeasuredHeight() - drawableHeight - this.getExtraBottomHeight() - eventImageMargin;
		}
	}

	private int getExtraTopHeight() {
		return extraTopHeight;
	}

	private void setExtraTopHeight(int extraTopHeight) {
		this.extraTopHeight = extraTopHeight;
	}

	private int getExtraBottomHeight() {
		return extraBottomHeight;
	}

	private void setExtraBottomHeight(int extraBottomHeight) {
		this.extraBottomHeight = extraBottomHeight;
	}	
	
	private void updateProgressBar() {
		Drawable d = getProgressDrawable();
		
		if (d != null && d instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) d;
			Drawable progressDrawable;
			Rect bounds;			
			// Fraction of max reached; with max 100 and progress 50 it is 0.5.
			float scale = getScale(this.getProgress());
			// Up to minute 89 the progress layer shows the fill and the secondary layer is
			// emptied; from 90 the roles swap, so added time is drawn with the secondary layer
			// instead.
			if(minute <= 89){
				progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
				
				int width = layerDrawable.getBounds().right - layerDrawable.getBounds().left;
				if (progressDrawable != null) {
			        bounds = progressDrawable.getBounds();
			        // Rounds to the nearest pixel; a 900-pixel track at 0.5 ends 450 past its left
			        // edge.
			        bounds.right = bounds.left + (int)(width * scale + 0.5f);
			        progressDrawable.setBounds(bounds);
			    }
				
				progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
				if (progressDrawable != null) {
			        bounds = progressDrawable.getBounds();
			        bounds.right = 0;
			        progressDrawable.setBounds(bounds);
			    }				
			} else {
				progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
				int width = layerDrawable.getBounds().right - layerDrawable.getBounds().left;
				if (progressDrawable != null) {
			        bounds = progressDrawable.getBounds();
			        bounds.right = bounds.left + (int)(width * scale + 0.5f);
			        progressDrawable.setBounds(bounds);
			    }
				
				progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
				if (progressDrawable != null) {
			        bounds = progressDrawable.getBounds();
			        bounds.right = 0;
			        progressDrawable.setBounds(bounds);
			    }
			}					
		}		
	}
	
	private float getScale(int progress) {
		// Returns 0 when max is 0 or negative to avoid dividing by zero.
		return getMax() > 0 ? (float) progress / (float) getMax() : 0;
	}
}
