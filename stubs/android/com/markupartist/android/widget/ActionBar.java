/*
 * Stand-in for the ActionBar widget library, written from this app's calls: a bar with a home
 * button (a word, as there is no art) that runs the home action, and a title.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {
	public interface Action {
		void performAction(View view);
	}

	private final Button home;
	private final TextView title;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(0x1e, 0x6f, 0xb8));
		home = new Button(context);
		home.setText("返回");
		home.setVisibility(GONE);
		addView(home);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setPadding(16, 0, 16, 0);
		addView(title);
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setHomeAction(final Action action) {
		home.setVisibility(VISIBLE);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.performAction(v);
			}
		});
	}
}
