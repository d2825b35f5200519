/*
 * Counts down by reporting the remaining milliseconds to a callback and then reposting itself on a
 * Handler after a delay chosen by getNextTick. The first wait may use its own interval, later
 * waits use the regular one, and the last 60 seconds tick once per second. Once a run finds no
 * time left, it reports that value, calls onFinishCountDown and stops reposting.
 */
package com.ixvarel.livesoccer.client.utils;

import android.os.Handler;

import com.ixvarel.livesoccer.client.core.utils.LogUtils;

public class FirstTickCustomCountDownTimer extends Thread{
	
	private static String TAG = FirstTickCustomCountDownTimer.class.getSimpleName();
	private long totalTimeToCount;
	private long countDownInterval;
	private long firstCountDownInterval;
	private FirstTickCustomCountDownTimerInterface firstTickCustomCountDownTimerInterface;
	private long nextTick = 0;
	private boolean isFirstTick = true;
	
	private static long MINOR_COUNT_DOWN_TICK_INTERVAL = 1000l;
	
	private Handler mHandler;

	private long delayToStartCountdown;
	
	public FirstTickCustomCountDownTimer(FirstTickCustomCountDownTimerInterface myCustomCountDownTimerInterface, long millisInFuture, long firstCountDownInterval, long countDownInterval) {
		// new Handler() binds to the Looper of the thread that constructs the timer, so every
		// reposted step runs on that thread.
		mHandler = new Handler();
		totalTimeToCount = millisInFuture;
		this.countDownInterval = countDownInterval;
		this.firstCountDownInterval = firstCountDownInterval;
		firstTickCustomCountDownTimerInterface = myCustomCountDownTimerInterface;
		delayToStartCountdown  = 0; 
		if(firstCountDownInterval == 0){ // No special interval for the first tick
			isFirstTick = false;
		}
	}
	
	@Override
	public void run() {
		if(totalTimeToCount <= 0){
			firstTickCustomCountDownTimerInterface.updateOnTick(totalTimeToCount);
			onFinish();
		}else{
			if(delayToStartCountdown > 0){ // before the first tick go sleep "delayToStartCountdown" 
				firstTickCustomCountDownTimerInterface.updateOnTick(totalTimeToCount);
				// Reports the full time at once, waits for the delay, and clears it so the next
				// run takes the normal branch; nextTick is still 0 then, so nothing is subtracted.
				mHandler.postDelayed(this, delayToStartCountdown);	
				delayToStartCountdown=0;
			}else{
				// nextTick holds the delay just waited, 0 on the first run. With 125000 ms, a
				// first interval of 5000 and an interval of 30000, the reports are 125000, 120000,
				// 90000, 60000, then 59000 and on once per second.
				totalTimeToCount -= nextTick;
				firstTickCustomCountDownTimerInterface.updateOnTick(totalTimeToCount);
				nextTick = getNextTick(totalTimeToCount);
				mHandler.postDelayed(this, nextTick);	
			}
		}
		LogUtils.d(TAG, "Time Left until block visualization: " + totalTimeToCount);
	}
	
	public long getNextTick(long totalTimeToCount2) {
		if(totalTimeToCount2 <= MINOR_COUNT_DOWN_TICK_INTERVAL * 60){ // within the last 60 seconds tick every second
			return  MINOR_COUNT_DOWN_TICK_INTERVAL;	
		}else{
			if(isFirstTick){
				isFirstTick = false;
				// Used once only, and only while more than a minute remains; a first interval of 0
				// skips it entirely.
				return firstCountDownInterval;	
			}else{
				return countDownInterval;
			}
		}
		
	}
	
	private void onFinish() {
		if(firstTickCustomCountDownTimerInterface != null){
			firstTickCustomCountDownTimerInterface.onFinishCountDown();
			// Clearing the callback means the finish notice is delivered at most once.
			firstTickCustomCountDownTimerInterface = null;
		}
	}
	
	public void stopTimer(){
		// Drops every pending post on this Handler, so no further step runs, and releases the
		// callback.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacks(this);
		firstTickCustomCountDownTimerInterface = null;
	}
	
	public interface FirstTickCustomCountDownTimerInterface{
		public void updateOnTick(long millisUntilFinished);
		public void onFinishCountDown();
	}

	public long getDelayToStartCountdown() {
		return delayToStartCountdown;
	}

	public void setDelayToStartCountdown(long delayToStartCountdown) {
		this.delayToStartCountdown = delayToStartCountdown;
	}


}
