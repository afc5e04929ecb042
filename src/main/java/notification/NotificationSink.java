/*
 * Binder-style interface for posting and cancelling notifications. Every call can throw
 * RemoteException when the remote side fails.
 */
package notification;

import android.app.Notification;
import android.os.IInterface;
import android.os.RemoteException;

public interface NotificationSink extends IInterface {

    public abstract void enqueueNotification(String s, int i, String s1, Notification notification) throws RemoteException;

    public abstract void cancelNotification(String s, int i, String s1) throws RemoteException;

    public abstract void cancelAll(String s) throws RemoteException;

}
