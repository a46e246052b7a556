/*
 * Update-button handler for the prompt: closes it and calls showProgressDialog, which opens the
 * progress view and starts the download.
 */
package cn.garnera.itoolscast.common;

import android.content.DialogInterface;

class UpdateClickListener implements DialogInterface.OnClickListener {
  final UpdateChecker owner;

  UpdateClickListener(UpdateChecker owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
    owner.showProgressDialog();
  }
}
