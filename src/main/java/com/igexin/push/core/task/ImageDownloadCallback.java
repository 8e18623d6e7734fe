/*
 * Result callback for an image download: onSuccess hands back the action bean the image was for,
 * and onFailure carries no details.
 */
package com.igexin.push.core.task;

import com.igexin.push.extension.mod.BaseActionBean;

/** Told whether a push action's image was downloaded and stored for it. */
public interface ImageDownloadCallback {
    void onSuccess(BaseActionBean bean);

    void onFailure();
}
