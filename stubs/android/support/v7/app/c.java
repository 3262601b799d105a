// Stand-in for the support library's AlertDialog (obfuscated name c) and its builder a: builds the
// framework's android.app.AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog
{
	c(Context context)
	{
		super(context);
	}

	public static class a
	{
		private final c dialog;

		public a(Context context)
		{
			dialog = new c(context);
		}

		/**
		 * Sets the message.
		 */
		public a b(CharSequence message)
		{
			dialog.setMessage(message);
			return this;
		}

		/**
		 * Sets the listener of the positive button, OK.
		 */
		public a a(DialogInterface.OnClickListener listener)
		{
			dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(android.R.string.ok), listener);
			return this;
		}

		/**
		 * Sets the listener of the negative button, Cancel.
		 */
		public a b(DialogInterface.OnClickListener listener)
		{
			dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(android.R.string.cancel), listener);
			return this;
		}

		public a a(DialogInterface.OnCancelListener listener)
		{
			dialog.setOnCancelListener(listener);
			return this;
		}

		/**
		 * Returns the dialog.
		 */
		public c a()
		{
			return dialog;
		}
	}
}
