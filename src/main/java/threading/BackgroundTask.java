package threading;

/**
 * A piece of work that runs on a thread of its own: subclasses put the work in doInBackground(),
 * callers start it with execute().
 */
public abstract class BackgroundTask {

  public abstract void doInBackground();

  public void execute() {
    new Thread(this::doInBackground).start();
  }
}
