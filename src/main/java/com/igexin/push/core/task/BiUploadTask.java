/*
 * Uploads a batch of bytes to a BI endpoint as a JSON envelope and reacts to the server's verdict.
 * Each constructor sets the URL and calls buildBody, which fills the inherited body field.
 * onResponse later checks the reply's result field and, on the expected value, sets success,
 * clears the local store for type 10 uploads and, when shouldUpdateDb is set, updates database
 * rows and schedules saving the upload time.
 */
package com.igexin.push.core.task;

import android.content.ContentValues;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.lib.codec.ByteCodec;
import com.igexin.base.core.util.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.storage.SettingStore;
import com.igexin.push.core.storage.SaveBiUploadTimeTask;
import com.igexin.push.net.http.HttpTask;
import com.igexin.push.util.LocalStore;

import org.json.JSONObject;

public final class BiUploadTask extends HttpTask {

    public static final String EMPTY_STRING = "";
    /**
     * bi 上传类型
     */
    private int uploadType;

    /**
     * 是否需要更新数据库
     */
    private boolean shouldUpdateDb = false;

    /**
     * 上传成功标志
     */
    public boolean success;

    /**
     * Public uploads use type 10 with a caller-given URL; type 10 is what lets a successful reply
     * clear LocalStore.
     */
    public BiUploadTask(String url, byte[] bytes) {
        super(url);
        this.uploadType = 10;
        buildBody(bytes, uploadType);
    }

    /**
     * Sends to the configured BI service URL and writes the given type into the body.
     */
    private BiUploadTask(byte[] bytes, int uploadType) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        buildBody(bytes, uploadType);
    }

    /**
     * build body
     */
    private void buildBody(byte[] bytes, int uploadType) {
        // The envelope carries a fixed key/value pair, the type as a string, the client id and the
        // payload encoded by ByteCodec and turned into text with a decoded charset name. Any
        // failure leaves body as it was before.
        JSONObject root = new JSONObject();
        try {
            root.put(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
            root.put(XorStringDecoder.decodeString("").intern(), String.valueOf(uploadType));
            root.put(XorStringDecoder.decodeString("").intern(), PushConfig.clientId);
            String body = new String(ByteCodec.encode(bytes), XorStringDecoder.decodeString("").intern());
            root.put(XorStringDecoder.decodeString("").intern(), body);
            // getBytes() here uses the platform default charset.
            this.body = root.toString().getBytes();

        } catch (Exception e) {

        }
    }

    @Override
    public int getTaskType() {
        return 0;
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            String result = new String(response);
            JSONObject json = new JSONObject(result);
            String keyResult = XorStringDecoder.decodeString("").intern();
            // A reply without the result key, or with a different value, returns quietly and
            // leaves success false.
            if (!json.has(keyResult)) {
                return;
            }
            String resultStr = json.getString(keyResult);
            //判断服务器返回值是否一致
            if (!XorStringDecoder.decodeString("").intern().equals(resultStr)) {
                return;
            }
            //更新成功标志
            success = true;
            if (uploadType == 10) {
                LocalStore.clearFile();
            }
            // 更新数据库
            if (shouldUpdateDb) {

                ContentValues cv = new ContentValues();
                // The column name is stored in fromColumns[0] inside the put, so the same column
                // is both the one written and the one matched by the selection value.
                String[] fromColumns = new String[1];
                cv.put(fromColumns[0] = XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
                PushCore.Instance.get().database.update(XorStringDecoder.decodeString("").intern(), cv, fromColumns, new String[]{XorStringDecoder.decodeString("").intern()});
                SettingStore settingStore = SettingStore.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                // 时间变化时才异步保存
                if (PushConfig.lastBiUpdateTime != currentTimeMillis) {
                    PushConfig.lastBiUpdateTime = currentTimeMillis;
                    TaskExecutor.getInstance().submit(new SaveBiUploadTimeTask(settingStore), false, true);
                }
            }

        } catch (Throwable throwable) {
            // Any Throwable, including a JSON error on a malformed reply, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 不经包装地重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions pass through undeclared; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
