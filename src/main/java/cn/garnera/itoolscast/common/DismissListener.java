/*
 * Later-button handler for the update prompt that only closes the dialog and leaves the owner's
 * state unchanged.
 */
package cn.garnera.itoolscast.common;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
  final UpdateChecker owner;

  DismissListener(UpdateChecker owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
  }
}
