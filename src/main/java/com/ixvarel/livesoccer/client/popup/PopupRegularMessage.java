/*
 * A plain popup using PopupBaseDialog's framed layout and title handling unchanged.
 */
package com.ixvarel.livesoccer.client.popup;

import android.content.Context;

public class PopupRegularMessage extends PopupBaseDialog {

	public PopupRegularMessage(Context context) {
		super(context);
	}
}
