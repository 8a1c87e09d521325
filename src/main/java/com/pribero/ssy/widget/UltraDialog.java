/*
 * Builds two dialogs on the shared dialog_ultra layout through setUp. ConfirmDialog takes a title
 * or custom button texts and sends taps on the left and right buttons to the caller's listener.
 * AlertDialog shows a message with a single left button that closes it.
 */
package com.pribero.ssy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pribero.ssy.R;

/**
 * 工作流应用的对话框：确认框（左右两个按钮，回调给调用者）与提示框。
 */
public class UltraDialog {

	public interface OnCustomDialogListener {
		void rightCallback(Dialog dialog);

		void leftCallback(Dialog dialog);
	}

	/**
	 * The button callbacks do not dismiss the dialog; the listener receives it and must dismiss it
	 * itself.
	 */
	public static class ConfirmDialog extends Dialog {
		private final String title;
		private final String msg;
		private final String rightText;
		private final String leftText;
		private final OnCustomDialogListener listener;

		public ConfirmDialog(Context context, String msg, String rightText, String leftText,
				OnCustomDialogListener listener) {
			// Has no title, so setUp leaves the title view untouched.
			this(context, null, msg, rightText, leftText, listener);
		}

		public ConfirmDialog(Context context, String title, String msg, OnCustomDialogListener listener) {
			// Passes no button texts, so both buttons keep the texts from the layout.
			this(context, title, msg, null, null, listener);
		}

		private ConfirmDialog(Context context, String title, String msg, String rightText, String leftText,
				OnCustomDialogListener listener) {
			super(context);
			this.title = title;
			this.msg = msg;
			this.rightText = rightText;
			this.leftText = leftText;
			this.listener = listener;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setUp(this, title, msg);
			TextView left = (TextView) findViewById(R.id.dialog_left);
			TextView right = (TextView) findViewById(R.id.dialog_right);
			// Both texts are replaced only when leftText is given; a null leftText keeps the
			// layout texts even if rightText is set.
			if (leftText != null) {
				left.setText(leftText);
				right.setText(rightText);
			}
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.leftCallback(ConfirmDialog.this);
				}
			});
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.rightCallback(ConfirmDialog.this);
				}
			});
		}
	}

	public static class AlertDialog extends Dialog {
		private final String msg;

		public AlertDialog(Context context, String msg) {
			super(context);
			this.msg = msg;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setUp(this, null, msg);
			// The right button is hidden, and the left one closes the dialog.
			findViewById(R.id.dialog_right).setVisibility(View.GONE);
			findViewById(R.id.dialog_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	private static void setUp(Dialog dialog, String title, String msg) {
		// requestWindowFeature must come before setContentView, or the window rejects it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_ultra);
		// The title view is shown only when a title is given; otherwise it keeps its state from
		// the layout.
		if (title != null) {
			TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
		((TextView) dialog.findViewById(R.id.dialog_msg)).setText(msg);
	}
}
