/*
 * Persists a Status code, message and save time to a private SharedPreferences file, and can clear
 * that record again. saveStatus writes the keys directly, while clearStatus passes the same file
 * to UninitializedSentinel.clear.
 */
package authinternal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

public final class ProcessDeathManager {

  /** 使用{@link ProcessDeathManager}的单例实例。 */
  public static final ProcessDeathManager instance = new ProcessDeathManager();

  public final UninitializedSentinel store;

  public ProcessDeathManager() {
    UninitializedSentinel sentinel = UninitializedSentinel.instance;
    // This leaves an existing SingletonHolder.instance in place and creates one only when it is
    // null.
    if (SingletonHolder.instance == null) {
      SingletonHolder.instance = new SingletonHolder();
    }
    store = sentinel;
  }

  /** 清除共享首选项中记录的进程终止状态。 */
  public final void clearStatus(Context context) {
    Objects.requireNonNull(store);
    // Mode 0 is Context.MODE_PRIVATE. The file name must match the one in saveStatus so that the
    // same record is cleared.
    UninitializedSentinel.clear(context.getSharedPreferences(
        "com.google.firebase.auth.internal.ProcessDeathHelper", 0));
  }

  /**
   * 将给定状态及当前时间戳写入共享首选项。
   *
   * @param status 要记录的状态。
   */
  public final void saveStatus(Context context, Status status) {
    android.content.SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(
        "com.google.firebase.auth.internal.ProcessDeathHelper", 0).edit();
    sharedPreferencesEditor.putInt("statusCode", status.getStatusCode());
    sharedPreferencesEditor.putString("statusMessage", status.getStatusMessage());
    sharedPreferencesEditor.putLong("timestamp", System.currentTimeMillis());
    // commit writes to storage synchronously on the calling thread, unlike apply.
    sharedPreferencesEditor.commit();
  }
}
