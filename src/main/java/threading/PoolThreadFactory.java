/*
 * Creates the threads of a pool, each a plain new Thread around the runnable, holding the check
 * passed at construction.
 */
package threading;

import java.util.concurrent.ThreadFactory;

class PoolThreadFactory implements ThreadFactory {

  final MainLooperThreadCheck check;

  PoolThreadFactory(MainLooperThreadCheck check) {
    this.check = check;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    return new Thread(runnable);
  }
}
