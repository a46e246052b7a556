/*
 * Cancel handler for the download progress dialog: closes it and sets the owner's flag that stops
 * the download loop.
 */
package cn.garnera.itoolscast.common;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
  final UpdateChecker owner;

  CancelDownloadListener(UpdateChecker owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    owner.downloadCancelled = true;
  }
}
