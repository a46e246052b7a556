/*
 * A LinearLayout that creates its single Button in code when it is inflated, so the layout needs
 * no child for it. The owning screen attaches the click action through setButtonListener.
 */
package cn.garnera.itoolscast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The home screen's navigation bar: one button, whose click listener the screen sets.
 */
public class MainNavgationBar extends LinearLayout {
	private final Button button;

	public MainNavgationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		button = new Button(context);
		// The label is fixed here and not read from the layout's attributes.
		button.setText("使用教程");
		addView(button);
	}

	public void setButtonListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}
}
