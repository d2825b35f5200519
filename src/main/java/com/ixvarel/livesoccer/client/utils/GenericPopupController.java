/*
 * Builds themed dialogs from fixed layouts. showGenericPopup fills a title, a description and up
 * to two buttons from a GenericPopupDescriptor and forwards clicks, cancel and dismiss to a
 * GenericPopupListener, while showGenericListPopup shows an adapter-backed list under a title.
 * Both show the dialog before returning it and return null instead of throwing when building
 * fails.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;

public class GenericPopupController {

	private final static String TAG = GenericPopupController.class.getSimpleName();

	/**
	 * Settings for one popup. Despite the Res suffix, each field holds markup text rendered
	 * through Html.fromHtml, and a null title or button label hides that part. By default the
	 * popup is cancelable and every text is null.
	 */
	public static class GenericPopupDescriptor{
		
		private boolean cancelable;
		private String titleRes  ;
		private String descriptionRes ;
		private String btnCancelResLabel ;
		private String btnConfirmationResLabel ;
		
		public GenericPopupDescriptor() {
			cancelable = true;
			titleRes = null;
			descriptionRes = null;
			btnCancelResLabel = null;
			btnConfirmationResLabel = null;
		}
		
		public String getTitleRes() {
			return titleRes;
		}
		public void setTitleRes(String titleRes) {
			this.titleRes = titleRes;
		}
		public String getDescriptionRes() {
			return descriptionRes;
		}
		public void setDescriptionRes(String descriptionRes) {
			this.descriptionRes = descriptionRes;
		}
		public String getBtnConfirmationResLabel() {
			return btnConfirmationResLabel;
		}

		public void setBtnConfirmationResLabel(String btnConfirmationResLabel) {
			this.btnConfirmationResLabel = btnConfirmationResLabel;
		}

		public String getBtnCancelResLabel() {
			return btnCancelResLabel;
		}

		public void setBtnCancelResLabel(String btnCancelLable) {
			this.btnCancelResLabel = btnCancelLable;
		}
		
		public boolean isCancelable() {
			return cancelable;
		}

		public void setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
		}
	}
	
	/**
	 * The click callbacks receive the dialog but do not dismiss it, so an implementation must call
	 * dismiss itself when the popup should close.
	 */
	public static interface GenericPopupListener{
		public void onConfirmationClick(Dialog dialog);
		public void onCancelClick(Dialog dialog);
		public void onCancelDialog(Dialog dialog);
		public void onDismissDialog(Dialog dialog);
	}
	
	public static Dialog showGenericPopup(Context context, GenericPopupDescriptor descriptor, final GenericPopupListener listener){
		
		// A null descriptor shows nothing and returns null.
		if(descriptor != null){
			try{
				final Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Soccerway);
				dialog.setCancelable(descriptor.cancelable);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      			dialog.setContentView(R.layout.generic_info_popup);
				if(descriptor.getTitleRes() != null){
					((TextView)dialog.findViewById(R.id.tvGenericInfoPopupTitle)).setText(Html.fromHtml(descriptor.getTitleRes()));
				}else{
					// Without a title the whole header is hidden rather than left empty.
					dialog.findViewById(R.id.layoutFilterPopupHeader).setVisibility(View.GONE);
				}
				((TextView)dialog.findViewById(R.id.tvGenericInfoPopupDescription)).setText(Html.fromHtml(descriptor.getDescriptionRes()));
				
				if(descriptor.getBtnConfirmationResLabel() != null){
					((Button)dialog.findViewById(R.id.btnGenericInfoPopupConfirmation)).setText(Html.fromHtml(descriptor.getBtnConfirmationResLabel()));
					((Button)dialog.findViewById(R.id.btnGenericInfoPopupConfirmation)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								if(listener != null){
									// With a listener, closing is left to it; without one, the
									// button only dismisses. Exceptions from the listener are
									// dropped silently.
									listener.onConfirmationClick(dialog);
								}else{
									dialog.dismiss();
								}
							}catch (Exception e) {
							}
						}
					});
				}else{
					dialog.findViewById(R.id.btnGenericInfoPopupConfirmation).setVisibility(View.GONE);
				}
				
				if(descriptor.getBtnCancelResLabel() != null){
					((Button)dialog.findViewById(R.id.btnGenericInfoPopupCancel)).setText(Html.fromHtml(descriptor.getBtnCancelResLabel()));
					((Button)dialog.findViewById(R.id.btnGenericInfoPopupCancel)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								if(listener != null){
									listener.onCancelClick(dialog);
								}else{
									dialog.dismiss();
								}
							}catch (Exception e) {
							}
						}
					});
				}else{
					dialog.findViewById(R.id.btnGenericInfoPopupCancel).setVisibility(View.GONE);
				}
				
				// On Android a cancel, such as back on a cancelable dialog, also dismisses it, so
				// onCancelDialog is followed by onDismissDialog; a direct dismiss reaches only
				// onDismissDialog.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						try {
							if(listener != null){
								listener.onCancelDialog(dialog);
							}							
						} catch (Exception e) {
			 				Log.e(TAG, e.getMessage(), e);
						}
						
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							try {
								if(listener != null){
									listener.onDismissDialog(dialog);
								}							
							} catch (Exception e) {
				 				Log.e(TAG, e.getMessage(), e);
							}
						}
				});
				dialog.show();
				return dialog;
			}catch (Exception e) {
 				// Any failure while building or showing, such as a view missing from the layout,
 				// is logged and turns into a null return.
 				Log.e(TAG, e.getMessage(), e);
			}
		}
		return null;
	}
	
	/**
	 * Here titleRes is a string resource id, not markup text. The dialog is always cancelable and
	 * wires no click, cancel or dismiss handling of its own.
	 */
	public static Dialog showGenericListPopup(Context context, int titleRes, BaseAdapter adapter){
		try{
			final Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Soccerway);
			dialog.setCancelable(true);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  			dialog.setContentView(R.layout.share_choice_popup);
  			ListView mListView = (ListView) dialog.findViewById(R.id.listView1);
			// The adapter is attached only when the layout contains the list view; the title is
			// set either way.
			if(mListView != null){
				mListView.setAdapter(adapter);
			}
			((TextView)dialog.findViewById(R.id.tvGenericInfoPopupTitle)).setText(titleRes);
			dialog.show();
			return dialog;
		}catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}
}
