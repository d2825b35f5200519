package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewsUtils {

	public static float dpToPx(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Every descendant of the group whose tag equals the given one, in layout order.
	 */
	public static List<View> findViewWithTagRecursively(ViewGroup group, Object tag) {
		List<View> views = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (tag.equals(child.getTag())) {
				views.add(child);
			}
			if (child instanceof ViewGroup) {
				views.addAll(findViewWithTagRecursively((ViewGroup) child, tag));
			}
		}
		return views;
	}

	/**
	 * Fills the table with one line per label, dropping lines of an earlier use of the view.
	 */
	public static void fillReferenceTable(Context context, List<String> labels, LinearLayout referenceTable) {
		referenceTable.removeAllViews();
		int padding = (int) dpToPx(4, context);
		for (String label : labels) {
			TextView textView = new TextView(context);
			textView.setText(label);
			textView.setPadding(padding, padding, padding, padding);
			referenceTable.addView(textView);
		}
	}

	/**
	 * The labels reference row shown after a league table.
	 */
	public static View makeLeagueTableReferenceView(Context context, List<String> labels) {
		LinearLayout referenceTable = new LinearLayout(context);
		referenceTable.setOrientation(LinearLayout.VERTICAL);
		referenceTable.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		fillReferenceTable(context, labels, referenceTable);
		return referenceTable;
	}
}
