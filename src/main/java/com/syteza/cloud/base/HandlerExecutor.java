package com.syteza.cloud.base;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that posts asynchronous {@link Runnable} tasks on the
 * specified {@link Handler}.
 */
class HandlerExecutor implements Executor {

	final CloudRequest request;
  /**
   * Every command is posted to the handler's queue. It runs later on that handler's thread and
   * never inline on the caller's stack.
   */
  final Handler handler;

  /** Creates an instance of the executor. */
  HandlerExecutor(CloudRequest request, Handler handler) {
  	this.request = request;
    this.handler = handler;
  }

  @Override
  public void execute(Runnable command) {
      handler.post(command);
  }
}
