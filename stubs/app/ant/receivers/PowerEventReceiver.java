package app.ant.receivers;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): a subscription listener type with no calls of its own. */
public interface PowerEventReceiver {
}
