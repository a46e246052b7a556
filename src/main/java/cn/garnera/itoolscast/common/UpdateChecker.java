/*
 * Runs the in-app update flow. checkForUpdate starts a background version check whose result
 * message reaches UpdateHandler, which may show the prompt. Choosing update opens a progress
 * dialog and starts the download thread, whose messages move the bar and finally call installApk.
 * The package-private fields are state shared with those helper classes, written on worker threads
 * and read on the handler's thread. Create an instance on a thread with a Looper, since the
 * handler is built in the constructor.
 */
package cn.garnera.itoolscast.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.garnera.itoolscast.R;
import cn.garnera.itoolscast.model.AdSlot;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
  /**
   * Stays 0 if the package lookup fails, so then any server version above 0 counts as newer.
   */
  int currentVersionCode;
  private final Context context;
  AdSlot versionInfo;
  Dialog progressDialog;
  String downloadDir;
  ProgressBar progressBar;
  /**
   * Set on the UI thread by the cancel listener and polled by the download loop after each chunk.
   */
  boolean downloadCancelled = false;
  int progress;
  final UpdateHandler handler;

  public UpdateChecker(Context context) {
    this.context = context;
    this.handler = new UpdateHandler(this);
    loadCurrentVersionCode();
  }

  private void loadCurrentVersionCode() {
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(
          context.getPackageName(), 0);
      currentVersionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // Can't happen
    }
  }

  final void showUpdateDialog() {
    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    dialog.setTitle(R.string.soft_update_title);
    dialog.setMessage(R.string.soft_update_info);
    // The positive button is the later choice and only dismisses; the negative button starts the
    // update.
    dialog.setPositiveButton(
        R.string.soft_update_later, new DismissListener(this));
    dialog.setNegativeButton(R.string.soft_update, new UpdateClickListener(this));
    AlertDialog alertDialog = dialog.create();
    alertDialog.show();
  }

  final void showProgressDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.soft_updating);
    // progressBar must be assigned before the download starts, because the handler writes to it on
    // every message 2.
    View v = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
    progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);
    builder.setView(v);
    builder.setNegativeButton(R.string.update_cancel, new CancelDownloadListener(this));
    progressDialog = builder.create();
    progressDialog.show();
    startDownload();
  }
  // 去下载安装包
  private void startDownload() {
    Thread thread = new DownloadThread(this);
    thread.start();
  }

  final void installApk() {
    File file = new File(downloadDir, "update.apk");

    // The file goes to the installer only if it exists and passes the signer check; otherwise
    // nothing happens and nothing is shown.
    if (file.exists() && hasSameSignerAsCurrentPackage(file)) {
      Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
      installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      installApkIntent.addCategory(Intent.CATEGORY_DEFAULT);
      installApkIntent.setDataAndType(
          Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
      context.startActivity(installApkIntent);
    }
  }

  private boolean hasSameSignerAsCurrentPackage(File apk) {
    PackageManager packageManager = context.getPackageManager();
    PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
        apk.getPath(), PackageManager.GET_SIGNATURES);
    // The archive must parse, carry signatures and declare this app's package name before any
    // signatures are compared.
    if (archiveInfo == null || archiveInfo.signatures == null
        || archiveInfo.signatures.length == 0
        || !context.getPackageName().equals(archiveInfo.packageName)) {
      return false;
    }
    try {
      PackageInfo installedInfo = packageManager.getPackageInfo(
          context.getPackageName(), PackageManager.GET_SIGNATURES);
      // Arrays.equals compares element by element in order, so both the signers and their order
      // must match.
      return installedInfo.signatures != null
          && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  protected AdSlot parseVersionInfo(StringBuilder json)
      throws JSONException {
    // 解析数据
    AdSlot vi = new AdSlot();
    // The empty-string concatenation turns the builder into a String. A missing ver, dl_url or
    // content key throws JSONException to the caller.
    JSONObject object = new JSONObject("" + json);

    int version = object.getInt("ver");
    String downloadUrl = object.getString("dl_url");
    String desc = object.getString("content");

    // store the result
    vi.setDescription(desc);
    vi.setDownloadUrl(downloadUrl);
    vi.setVersionCode(version);
    return vi;
  }

  public void checkForUpdate() {
    CheckVersionTask checkVersionTask = new CheckVersionTask(this);
    Thread thread = new Thread(checkVersionTask);
    thread.start();
  }
}
