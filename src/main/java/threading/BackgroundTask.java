package threading;

/**
 * A piece of work that runs on a thread of its own: subclasses put the work in doInBackground(),
 * callers start it with execute().
 */
public abstract class BackgroundTask {

  private boolean daemon = false;

  public abstract void doInBackground();

  /** Whether the worker thread is a daemon thread, one that does not keep the process alive; set before execute(). */
  public void setDaemon(boolean on) {
    daemon = on;
  }

  public void execute() {
    // Each execute() starts a new thread, so calling it twice runs the work twice.
    Thread thread = new Thread(this::doInBackground);
    // Read at execute() time; setDaemon() after execute() does not touch the running thread.
    thread.setDaemon(daemon);
    thread.start();
  }
}
