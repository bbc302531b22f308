/*
 * An Executor that posts each command to a Handler bound to the main Looper, so commands run later
 * on the main thread in the order they were posted.
 */
package authinternal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;


public final class MainThreadExecutor implements Executor {
  /** 获取{@link MainThreadExecutor}的单例实例。 */
  public static final MainThreadExecutor instance = new MainThreadExecutor();

  public final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * 在主线程上异步执行给定的命令。
   *
   * @param command 要异步执行的执行命令。
   */
  @Override
  public final void execute(Runnable command) {
    handler.post(command); // 使用主线程的处理程序来执行命令
  }
}
