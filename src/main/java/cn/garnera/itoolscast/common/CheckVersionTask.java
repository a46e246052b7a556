/*
 * Fetches the latest version record over HTTP on a background thread and parses it through the
 * owner into versionInfo. It then compares that version code with the installed one. In every case
 * it posts exactly one result message to the owner's handler from the finally block.
 */
package cn.garnera.itoolscast.common;

import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class CheckVersionTask implements Runnable {
  final UpdateChecker owner;

  public CheckVersionTask(UpdateChecker checker) {
    this.owner = checker;
  }

  @Override
  public void run() {
    HttpURLConnection con = null;
    BufferedReader br = null;
    //有新版本1，没有新版本保持-1，出错4
    int flag = -1;
    try {
      URL url = new URL("https://update.example/index.php?m=inter&a=check_version&appid=29");
      con = (HttpURLConnection) url.openConnection();
      con.setReadTimeout(5000);
      con.setConnectTimeout(5000);
      con.setRequestMethod("GET");
      // Only a 200 response is read; any other status reports 4 and leaves versionInfo untouched.
      int responseCode = con.getResponseCode();
      if (responseCode == 200) {
        InputStream in = con.getInputStream();
        br = new BufferedReader(new InputStreamReader(in));
        String s = br.readLine();
        StringBuilder builder = new StringBuilder();

        // Lines are joined without their line breaks, so the whole body reaches the parser as one
        // string.
        while (s != null) {
          builder.append(s);
          s = br.readLine();
        }
        // versionInfo is written on this worker thread and read later on the handler's thread. A
        // JSONException from parsing falls to the generic catch and becomes 4.
        owner.versionInfo = owner.parseVersionInfo(builder);

        // Example: installed code 12 and server ver 13 give 1, which UpdateHandler turns into the
        // update prompt. Equal codes keep -1, which the handler ignores.
        if (owner.versionInfo.getVersionCode() > owner.currentVersionCode) {
          flag = 1;
        }
      } else {
        flag = 4;
      }

    } catch (MalformedURLException e) {
      e.printStackTrace();
      //回传错误
      flag = 4;
    } catch (ProtocolException e) {
      e.printStackTrace();
      flag = 4;
    } catch (IOException e) {
      e.printStackTrace();
      flag = 4;
    } catch (Exception e1) {
      e1.printStackTrace();
      flag = 4;
    } finally {
      // The result is posted before the reader and connection are closed, so the UI may react
      // while cleanup is still running.
      Message msg = Message.obtain();
      msg.what = flag;
      owner.handler.sendMessage(msg);

      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (con != null) {
        con.disconnect();
      }
    }
  }
}
