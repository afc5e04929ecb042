package threading;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainLooperThreadCheck extends ThreadCheck {

  private final Object lock;
  private final ExecutorService executor;

  public MainLooperThreadCheck() {
    this.lock = new Object();
    // The pool is built here but this class never submits work to it; the thread check uses only
    // the main looper.
    this.executor = Executors.newFixedThreadPool(4, new PoolThreadFactory(this));
  }

  /**
   * Checks if the current thread is the main thread.
   * @return true if the current thread is the main thread, false otherwise
   */
  @Override
  public boolean isMainThread() {
    Looper looper = Looper.getMainLooper();
    // Compares thread identity, so this holds only on the thread that owns the main looper.
    return looper.getThread() == Thread.currentThread();
  }
}
