package app.stream;

/**
 * Listed by StreamDispatcher for the FIT event messages (number 21), which it hands to none of them.
 */
public interface DialogCancelListener2 {
}
