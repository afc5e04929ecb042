/*
 * Lazily creates one shared instance whose isMainThread defers to a MainLooperThreadCheck.
 */
package threading;

public class ThreadCheckSingleton extends ThreadCheck {
  private static volatile ThreadCheckSingleton instance;
  private ThreadCheck delegate = new MainLooperThreadCheck();

  private ThreadCheckSingleton() {}

  public static ThreadCheckSingleton getInstance() {
    // The fast path skips locking once the instance is set; the repeated null test under the lock
    // keeps racing threads from creating two.
    if (instance != null) {
      return instance;
    }
    synchronized (ThreadCheckSingleton.class) {
      if (instance == null) {
        instance = new ThreadCheckSingleton();
      }
      return instance;
    }
  }

  @Override
  public boolean isMainThread() {
    return delegate.isMainThread();
  }
}
