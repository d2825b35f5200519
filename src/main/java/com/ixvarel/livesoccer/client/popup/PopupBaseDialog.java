/*
 * A dialog base that wraps content in a shared popup frame. The first setContentView(int) installs
 * popup_base_layout, and every call, the first included, inflates the given layout and appends it
 * to the frame's container. Subclasses call completeLayout to copy the stored title into the
 * header text view.
 */
package com.ixvarel.livesoccer.client.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

public class PopupBaseDialog extends Dialog {

	private static final String TAG = "PopupBaseDialog";
	private String title;
	/**
	 * True once the base layout is installed; onCreate clears it.
	 */
	private boolean mAlreadyBaseView;

	public PopupBaseDialog(Context context) {
		// The custom dialog theme is applied through the two-argument Dialog constructor.
		super(context, R.style.Theme_Dialog_Soccerway);
		// Requested before any content, which a caller may set before show().
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAlreadyBaseView = false;
	}

	@Override
	public void setContentView(int layout) {
		// The base layout is set only once; the given layout is added to its container
		if (!mAlreadyBaseView) {
			super.setContentView(R.layout.popup_base_layout);
			mAlreadyBaseView = true;
		}
		ViewGroup frameLayoutPopupContainer = (ViewGroup) findViewById(R.id.framePopupBaseContainer);
		// addView appends, so repeated calls stack layouts in the container rather than replacing
		// them.
		frameLayoutPopupContainer.addView(LayoutInflaterUtil.layoutInflater(getContext(), layout));
	}

	protected void completeLayout() {
		TextView textViewTitle = (TextView) findViewById(R.id.tvFilterPopupHeaderTitle);
		// Layouts without this header view skip the title silently.
		if (textViewTitle != null) {
			textViewTitle.setText(getTitle());
		}
	}

	public String getTitle() {
		return this.title != null ? this.title : "";
	}

	/**
	 * Overloads rather than overrides Dialog.setTitle(CharSequence). A String argument selects
	 * this method, which only stores the value, so it is shown only after completeLayout runs.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
