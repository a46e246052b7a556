/*
 * Handles messages from the check and download threads on its Looper's thread. It reaches the
 * UpdateChecker only through a weak reference, so messages arriving after that object is collected
 * are dropped.
 */
package cn.garnera.itoolscast.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class UpdateHandler extends Handler {
  WeakReference<UpdateChecker> checkerRef;

  UpdateHandler(UpdateChecker checker) {
    this.checkerRef = new WeakReference<UpdateChecker>(checker);
  }

  @Override
  public void handleMessage(Message msg) {
    UpdateChecker updateChecker = checkerRef.get();
    // The codes mean: 1 shows the prompt, 2 copies progress into the bar, 3 installs. The version
    // check's -1 and 4 fall to default and do nothing.
    switch (msg.what) {
      case 1:
        if (updateChecker != null) {
          updateChecker.showUpdateDialog();
        }
        break;
      case 2:
        if (updateChecker != null) {
          updateChecker.progressBar.setProgress(updateChecker.progress);
        }
        break;
      case 3:
        if (updateChecker != null) {
          updateChecker.installApk();
        }
        break;
      default:
        break;
    }
  }
}
