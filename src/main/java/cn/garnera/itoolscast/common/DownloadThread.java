/*
 * Downloads the APK named by the owner's versionInfo into a download folder on external storage.
 * It posts message 2 after each read and message 3 when the stream ends. The loop stops early once
 * the cancel listener sets downloadCancelled. The progress dialog is dismissed at the end in all
 * cases: finished, cancelled, failed, or storage not mounted.
 */
package cn.garnera.itoolscast.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
  final UpdateChecker owner;

  DownloadThread(UpdateChecker checker) {
    this.owner = checker;
  }

  @Override
  public void run() {
    try {
      String sdpath;
      int downLoadTotalByte;
      // Without mounted external storage nothing is downloaded and no message is sent; only the
      // dialog is closed.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        sdpath = Environment.getExternalStorageDirectory() + "/";
        owner.downloadDir = sdpath + "download";

        URL url = new URL(owner.versionInfo.getDownloadUrl());

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();
        downLoadTotalByte = conn.getContentLength();
        InputStream is = conn.getInputStream();
        File file = new File(owner.downloadDir);
        if (!file.exists()) {
          file.mkdir();
        }
        File updatefile = new File(owner.downloadDir, "update.apk");
        FileOutputStream fos = new FileOutputStream(updatefile);

        byte[] buffer = new byte[1024];
        int length;
        // 当前下载到的字节数
        int downLoadedByte = 0;
        do {
          length = is.read(buffer);
          downLoadedByte += length;
          // The ratio is taken in float before scaling, e.g. 512000 of 1024000 bytes gives 50.
          owner.progress = (int) (((float) downLoadedByte / (float) downLoadTotalByte) * 100);
          owner.handler.sendEmptyMessage(2);
          // A read of 0 or less is treated as end of stream; message 3 makes the handler call
          // installApk.
          if (length <= 0) {
            // 下载完成，通知安装
            owner.handler.sendEmptyMessage(3);
            break;
          }
          fos.write(buffer, 0, length);
        } while (!owner.downloadCancelled);
        fos.close();
        is.close();
        conn.disconnect();
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    owner.progressDialog.dismiss();
  }
}
