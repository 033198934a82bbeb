/* Stand-in for Google Play services' Task: already complete when it is made; listeners run on the Android main thread. */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
  private final TResult result;
  private final Exception exception;

  /** A task that succeeded with result (failure == null) or failed with failure. */
  public Task(TResult result, Exception failure) {
    this.result = result;
    this.exception = failure;
  }

  public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
    if (exception == null) {
      post(new Runnable() {
        @Override
        public void run() {
          listener.onSuccess(result);
        }
      });
    }
    return this;
  }

  public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
    if (exception != null) {
      post(new Runnable() {
        @Override
        public void run() {
          listener.onFailure(exception);
        }
      });
    }
    return this;
  }

  private static void post(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }
}
