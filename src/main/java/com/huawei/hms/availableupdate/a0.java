/*
 * Builds an update prompt whose message is a string resource formatted with the text held in c.
 * The positive button reports notifyDetached and the negative button reports notifyChanged to the
 * NotifyingUpdateDialog base, so the caller learns which choice was made. To show custom text,
 * call a before createDialog.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class a0
  extends NotifyingUpdateDialog
{
  /**
   * Starts out as a resource string and is the only format argument passed into the dialog
   * message.
   */
  public String c = ResourceLoaderUtil.getString(XorStringDecoder._se_v1("").intern());
  
  @Override
  public AlertDialog createDialog()
  {
    int messageId = ResourceLoaderUtil.getStringId(XorStringDecoder._se_v1("").intern());
    int positiveTextId = ResourceLoaderUtil.getStringId(XorStringDecoder._se_v1("").intern());
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogTheme());
    // The message text is formatted from c here, so calling a after the dialog is built leaves its
    // message unchanged.
    builder.setMessage(getActivity().getString(messageId, new Object[] { this.c }));
    builder.setPositiveButton(positiveTextId, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        a0.this.notifyDetached();
      }
    });
    builder.setNegativeButton(ResourceLoaderUtil.getStringId(XorStringDecoder._se_v1("").intern()), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        a0.this.notifyChanged();
      }
    });
    return builder.create();
  }
  
  public void a(String c)
  {
    this.c = c;
  }
}
