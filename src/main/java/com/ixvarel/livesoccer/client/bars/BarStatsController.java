/*
 * ProgressBar that splits one total into two shares: the primary progress holds the first share,
 * and setProgress puts the remainder into the secondary progress. An optional divider drawable is
 * drawn centred on the bottom edge. Percentages enter through setPercentFirstElement or
 * setPercentSecondElement, and both end in setProgress.
 */
package com.ixvarel.livesoccer.client.bars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BarStatsController extends ProgressBar  {
	private Drawable m_divider;
	private static final int BAR_INNER_PADDING = 3;
	
	public BarStatsController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BarStatsController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarStatsController(Context context) {
		super(context);
	}


	public void setDivider(Drawable divider) {
		m_divider = divider;
	}
	
	public Drawable getDivider() {
		return m_divider;
	}
	
	
	/**
	 * Sizes come from the drawable's bounds, so the divider needs setBounds before it is placed
	 * with any size.
	 */
	private int getIndicatorWidth() {
        return (m_divider == null) ? 0 : m_divider.copyBounds().width();
    }

    private int getIndicatorHeight() {
    	return (m_divider == null) ? 0 : m_divider.copyBounds().height();
    }

    
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		 
		if(m_divider != null) {
      		canvas.save();
            // Centres the divider horizontally and aligns its bottom with the view's: a view width
            // of 200 and a divider width of 10 give x 95; save and restore keep this shift out of
            // later drawing.
            canvas.translate(this.getMeasuredWidth()/2 - getIndicatorWidth()/2, this.getMeasuredHeight() - getIndicatorHeight());        
            m_divider.draw(canvas);
            canvas.restore();			
		}
	}
	
	public void setPercentFirstElement(int percent) {
		if(percent >= 0 && percent <= 100) {
			// With max 100, 0% becomes 3 and 100% becomes 97, so each side keeps a sliver.
			int progress = getMax() * percent / 100;
			if(progress < 1) {
				progress = BAR_INNER_PADDING;
			} else if (progress == 100) {
				progress = 100 - BAR_INNER_PADDING;
			}
			
			setProgress(progress);
		}		
	}
	
	public void setPercentSecondElement(int percent) {
		 if(percent >= 0 && percent <= 100) {        	
	        	//PERCENT = SECONDARY PROGRESS		 
				//PROGRESS = % FROM THE MAX VALUE - CAN BE 0 -> MAX
			 
			 	percent = (percent == 100)? 99 : percent;
			 	
	        	// 100 was turned into 99 above, so the first share becomes 1 rather than 0 and
	        	// then 3; with max 100, 30 gives a first share of 70 and, through setProgress, a
	        	// secondary of 30.
	        	int progress = 100 - percent;
	        	
	        	setPercentFirstElement(progress);
	        }
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		setSecondaryProgress(getMax() - progress);
		
		this.invalidate();
	} 
}
