// Stand-in for the support library's AlertDialog and its Builder: builds the framework's
// android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog
{
	AlertDialog(Context context)
	{
		super(context);
	}

	public static class Builder
	{
		private final AlertDialog dialog;

		public Builder(Context context)
		{
			dialog = new AlertDialog(context);
		}

		public Builder setMessage(CharSequence message)
		{
			dialog.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
		{
			dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(textId), listener);
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
		{
			dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(textId), listener);
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener)
		{
			dialog.setOnCancelListener(listener);
			return this;
		}

		/**
		 * Returns the same dialog each call, unlike the support library, whose create() builds a
		 * new one each time.
		 */
		public AlertDialog create()
		{
			return dialog;
		}
	}
}
