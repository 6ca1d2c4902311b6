/*
 * Builds a themed Dialog from dialog_normal_layout. Builder stores the title, the message or
 * content view, and up to two button texts with their listeners; create inflates a fresh layout
 * and applies them. A button whose text was never set is hidden. A button with text but no
 * listener does nothing when tapped, so the dialog stays open.
 */
package com.beldera.app.i.features.basefeatures;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldera.app.R;

/**
 * 自定义样式的提示框:标题、文字或自带的View、一到两个按钮;用Builder搭起来。
 * 按钮点了只回调监听,关不关由监听决定。
 */
public class CustomDialog extends android.app.Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each setter returns this so calls can be chained; nothing is inflated until create.
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Declared final so the button handlers below can hand this same dialog to the
			// listeners, which can then dismiss it.
			final CustomDialog dialog = new CustomDialog(context, R.style.NoticeDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			if (positiveButtonText != null) {
				positiveButton.setText(positiveButtonText);
				positiveButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (positiveButtonClickListener != null) {
							// The listener gets the dialog and BUTTON_POSITIVE, as a platform
							// AlertDialog listener would.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			if (negativeButtonText != null) {
				negativeButton.setText(negativeButtonText);
				negativeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
			} else {
				negativeButton.setVisibility(View.GONE);
			}
			// 有文字就显示文字,否则放入自带的View
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				// The supplied view is added as it is, so it must not already have a parent, for
				// example an earlier dialog from this Builder.
				LinearLayout content = (LinearLayout) layout.findViewById(R.id.content);
				// Clears whatever the layout itself placed in content before adding the supplied
				// view.
				content.removeAllViews();
				content.addView(contentView);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
