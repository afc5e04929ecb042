package dialogs;

import androidx.fragment.app.FragmentActivity;

/**
 * A task the user confirms first: execute() shows an AlertDialogFragment with the title and
 * message, and OK calls runInBackground() on the UI thread (a subclass starts its own worker
 * there); Cancel drops the task.
 */
public abstract class DialogTask
{
	final FragmentActivity host;
	final String           title;
	final String           message;

	public DialogTask( FragmentActivity host, String title, String message )
	{
		this.host = host;
		this.title = title;
		this.message = message;
	}

	public abstract void runInBackground();

	public void execute()
	{
		AlertDialogFragment dialog = new AlertDialogFragment( host, title );
		dialog.setMessage( message );
		// OK runs the task from the dialog's click handler, so runInBackground() itself starts on
		// the UI thread.
		dialog.setPositiveButton( "OK", ( d, which ) -> runInBackground() );
		// A null listener: Cancel only closes the dialog and the task never runs.
		dialog.setNegativeButton( "Cancel", null );
		dialog.displayDialog();
	}
}
