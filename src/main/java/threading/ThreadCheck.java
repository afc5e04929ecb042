package threading;

/**
 * Subclasses answer whether the calling thread is the main thread.
 */
public abstract class ThreadCheck {

  /**
   * Checks if the current thread is the main thread.
   * @return true if the current thread is the main thread, false otherwise
   */
  public abstract boolean isMainThread();
}
