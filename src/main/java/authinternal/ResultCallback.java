/*
 * Single-method callback that is handed a ResultData and a CompletionSource together.
 */
package authinternal;

import support.ResultData;

public interface ResultCallback {
  void deliverResult(ResultData result, completion.CompletionSource tcs);
}
