/*
 * Downloads an image, stores it as a PNG in PushConfig.imageCacheDir and writes the local path
 * into the action bean. onResponse decodes the bytes, saves the file, records the path in the bean
 * field chosen by type and then reports through ImageDownloadCallback; onError reports failure
 * directly.
 */
package com.igexin.push.core.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action.PushActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.net.http.HttpTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片资源下载task，下载后保存为本地PNG文件
 */
public final class ImageDownloadTask extends HttpTask {
    public static final int TYPE_PRIMARY = 2;
    public static final int TYPE_SECONDARY = 8;
    public static final int ACTION_ID = 65557;
    private static final String EMPTY_STRING = "";
    private BaseActionBean bean;
    private int type;
    private String fileName;
    private String name;
    private ImageDownloadCallback callback;

    public ImageDownloadTask(String fileUrl, String fileName, String name, BaseActionBean bean, int type, ImageDownloadCallback callback) {
        super(fileUrl);
        this.bean = bean;
        this.name = name;
        this.type = type;
        this.callback = callback;
        this.fileName = fileName;
        this.cancelled = false;
    }

    /**
     * 设置本地地址
     */
    private void setLocalPath(String localPath) {
        // TYPE_PRIMARY writes the path to appPackage and TYPE_SECONDARY to sign; any other type
        // leaves the bean unchanged. Both cases need the bean to be a PushActionBean.
        switch (type) {
            case TYPE_PRIMARY:
                ((PushActionBean) bean).appPackage = localPath;
                break;
            case TYPE_SECONDARY:
                ((PushActionBean) bean).sign = localPath;
                break;
        }
    }

    private static void createCacheDir() {
        File file = new File(PushConfig.imageCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public int getTaskType() {
        return ACTION_ID;
    }

    @Override
    public void onResponse(byte[] response) {

        // Any exception, such as a failed file open, ends the call without reaching the callback.
        try {
            success = false;
            // Two decoded substrings are stripped from the name before it becomes part of the
            // path, and fileName keeps the stripped value afterwards.
            fileName = fileName.replace(XorStringDecoder.decodeString("").intern(), EMPTY_STRING);
            fileName = fileName.replace(XorStringDecoder.decodeString("").intern(), EMPTY_STRING);
            // 创建文件夹
            File fileDir = new File(PushConfig.imageCacheDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // No separator is added, so imageCacheDir must end with one for the file to land
            // inside that directory.
            String fullName = PushConfig.imageCacheDir + fileName + XorStringDecoder.decodeString("").intern();
            // The file is created before decoding, so bytes that are not an image leave an empty
            // file behind.
            FileOutputStream fos = new FileOutputStream(fullName);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
            if (bitmap != null) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(format, 100, fos);
                fos.close();
                bitmap.recycle();
                // 设置资源本地存储路径
                setLocalPath(fullName);
                success = true;
            } else {
                // 图片解析失败
                fos.close();
            }
            // 使用回调接口回调，执行成功标识
            if (callback != null) {
                if (success) {
                    callback.onSuccess(bean);
                } else {
                    Exception exception = new Exception(XorStringDecoder.decodeString("").intern());
                    callback.onFailure();
                }
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onError(Exception e) {

        if (callback != null) {
            callback.onFailure();
        }
    }

}
