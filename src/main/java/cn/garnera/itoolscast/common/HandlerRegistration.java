/*
 * Puts the handler into the application-wide map under its key so broadcastMessage reaches it; an
 * existing key is replaced.
 */
package cn.garnera.itoolscast.common;

import android.os.Handler;

public class HandlerRegistration {
  private String key;
  private Handler handler;

  public HandlerRegistration(String key, Handler handler) {
    MyApplication.getInstance().getHandlers().put(key, handler);
    this.key = key;
    this.handler = handler;
  }

  public void unregister() {
    MyApplication.getInstance().getHandlers().remove(key);
  }
}
