/*
 * Builds and sends signed HTTP requests for a push service. Each public method puts its arguments
 * into an ordered parameter map and derives a signature from that map and a secret through
 * SignUtils.getSign. It then adds the signature to a copy of the map, logs the copy with
 * DebugLogger and passes it to an HttpClient builder, returning whatever execute() yields. The
 * constructor fixes every target URL once by joining a shared prefix to a per-endpoint path,
 * switches that prefix when MzSystemUtils.isOverseas() is true, and calls HttpClient.init(). The
 * request methods only read those URL fields, so an instance keeps no other state between calls.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.HttpClient;
import com.meizu.cloud.pushsdk.network.response.Callback;
import com.meizu.cloud.pushsdk.platform.SignUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {

    /**
     * Host part shared by every URL field below; the constructor assigns it twice on overseas
     * devices, and the second value wins.
     */
    private String urlPrefix;
    private String registerUrl;
    private String endpointC;
    private String endpointD;
    private String endpointE;
    private String endpointF;
    private String endpointG;
    private String subAliasUrl;
    private String endpointI;
    private String endpointJ;
    private String endpointK;
    private String endpointL;
    private String unSubAliasUrl;
    private String endpointN;
    private String endpointO;

    /**
     * Each path is kept in a local rather than only inside its URL, so the overseas branch can
     * rebuild every URL with a different prefix without decoding the paths again; the context
     * argument is not read.
     */
    public RequestBuilder(Context context) {
        urlPrefix = XorStringDecoder.decodeString("").intern();
        String registerPath = XorStringDecoder.decodeString("").intern();
        registerUrl = urlPrefix + registerPath;
        String pathC = XorStringDecoder.decodeString("").intern();
        endpointC = urlPrefix + pathC;
        String pathD = XorStringDecoder.decodeString("").intern();
        endpointD = urlPrefix + pathD;
        String pathE = XorStringDecoder.decodeString("").intern();
        endpointE = urlPrefix + pathE;
        String pathF = XorStringDecoder.decodeString("").intern();
        endpointF = urlPrefix + pathF;
        String pathG = XorStringDecoder.decodeString("").intern();
        endpointG = urlPrefix + pathG;
        String subAliasPath = XorStringDecoder.decodeString("").intern();
        subAliasUrl = urlPrefix + subAliasPath;
        String pathI = XorStringDecoder.decodeString("").intern();
        endpointI = urlPrefix + pathI;
        String pathJ = XorStringDecoder.decodeString("").intern();
        endpointJ = urlPrefix + pathJ;
        String pathK = XorStringDecoder.decodeString("").intern();
        endpointK = urlPrefix + pathK;
        String pathL = XorStringDecoder.decodeString("").intern();
        endpointL = urlPrefix + pathL;
        String unSubAliasPath = XorStringDecoder.decodeString("").intern();
        unSubAliasUrl = urlPrefix + unSubAliasPath;
        String pathN = XorStringDecoder.decodeString("").intern();
        endpointN = urlPrefix + pathN;
        String pathO = XorStringDecoder.decodeString("").intern();
        endpointO = urlPrefix + pathO;
        // Runs on every construction, before any request method can reach HttpClient, so a new
        // RequestBuilder is enough to prepare the client.
        HttpClient.init();
        // Overseas devices use another host with the same paths
        if (MzSystemUtils.isOverseas()) {
            // Reassigns the prefix and then rebuilds every URL field from the same local paths, so
            // only the host differs; an added endpoint needs a line here as well as above, or
            // overseas devices would keep the first host for it.
            urlPrefix = XorStringDecoder.decodeString("").intern();
            registerUrl = urlPrefix + registerPath;
            endpointC = urlPrefix + pathC;
            endpointD = urlPrefix + pathD;
            endpointE = urlPrefix + pathE;
            endpointF = urlPrefix + pathF;
            endpointG = urlPrefix + pathG;
            subAliasUrl = urlPrefix + subAliasPath;
            endpointI = urlPrefix + pathI;
            endpointJ = urlPrefix + pathJ;
            endpointK = urlPrefix + pathK;
            endpointL = urlPrefix + pathL;
            unSubAliasUrl = urlPrefix + unSubAliasPath;
            endpointN = urlPrefix + pathN;
            endpointO = urlPrefix + pathO;
        }
    }

    /**
     * Sends the register request to registerUrl with the app id and device id, signed with appKey.
     */
    public Callback createRegisterRequest(String appId, String appKey,String deviceId)
    {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), appId);
        params.put(XorStringDecoder.decodeString("").intern(), deviceId);
        // The copy is taken before signing so the signature entry never becomes part of the signed
        // input; declaring it as HashMap does not change that it is a LinkedHashMap, so insertion
        // order carries into the sent parameters.
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        // The signature is computed over params only, the two entries put above, with appKey as
        // the secret.
        String sign = SignUtils.getSign(params, appKey);
        signParams.put(XorStringDecoder.decodeString("").intern(), sign);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + signParams);
        // The signed copy, not params, is what reaches the server, since only it holds the
        // signature.
        return HttpClient.post(registerUrl).addParams(signParams).build().execute();
    }
    
    /**
     * Posts to endpointF; nType becomes text through String.valueOf, so 3 is sent as "3", and
     * isRem picks one of two constant flag values before signing, so the flag is covered by the
     * signature.
     */
    public Callback createRequestWithFlags(String appId, String appKey, String pushIds, int nType, boolean isRem) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), appId);
        params.put(XorStringDecoder.decodeString("").intern(), pushIds);
        params.put(XorStringDecoder.decodeString("").intern(), String.valueOf(nType));
        String flag = isRem ? XorStringDecoder.decodeString("").intern() : XorStringDecoder.decodeString("").intern();
        params.put(XorStringDecoder.decodeString("").intern(), flag);
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        String sign = SignUtils.getSign(params, appKey);
        signParams.put(XorStringDecoder.decodeString("").intern(), sign);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), endpointF + XorStringDecoder.decodeString("").intern() + signParams);
        return HttpClient.post(endpointF).addParams(signParams).build().execute();
    }
    
    /**
     * Uploads a file as a signed request whose URL is a literal passed to HttpClient.upload rather
     * than one built from urlPrefix, so the overseas switch does not change where it goes.
     */
    public Callback<String> createUploadRequest(String appId, String appKey, String pushId, File file) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), appId);
        // Unlike the other methods, appKey is sent as a parameter here, and signing below uses a
        // constant secret instead of appKey.
        params.put(XorStringDecoder.decodeString("").intern(), appKey);
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        String sign = SignUtils.getSign(params, XorStringDecoder.decodeString("").intern());
        signParams.put(XorStringDecoder.decodeString("").intern(), sign);
        // pushId is added only when TextUtils.isEmpty reports false, so null and "" are both left
        // out; it is added after signing, so it is sent but not covered by the signature.
        if (!TextUtils.isEmpty(pushId))
            signParams.put(XorStringDecoder.decodeString("").intern(), pushId);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + signParams);
        // The file is attached under a constant field name alongside the signed parameters.
        return HttpClient.upload(XorStringDecoder.decodeString("").intern()).addParams(signParams).addFile(XorStringDecoder.decodeString("").intern(), file).build().execute();
    }

    /**
     * Posts to subAliasUrl with app id, push id and alias, all three signed with appKey; it
     * mirrors createUnSubAliasRequest apart from the target URL.
     */
    public Callback createSubAliasRequest(String appId, String appKey, String pushId, String alias){
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), appId);
        params.put(XorStringDecoder.decodeString("").intern(), pushId);
        params.put(XorStringDecoder.decodeString("").intern(), alias);
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        String sign = SignUtils.getSign(params, appKey);
        signParams.put(XorStringDecoder.decodeString("").intern(), sign);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + signParams);
        return HttpClient.post(subAliasUrl).addParams(signParams).build().execute();
    }

    /**
     * Posts to endpointG; enable chooses one of two constant flag values, which is put into params
     * before signing so the server can check it.
     */
    public Callback createRequestWithToggle(String appId, String appKey, String type, boolean enable) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), appId);
        params.put(XorStringDecoder.decodeString("").intern(), type);
        String flag = enable ? XorStringDecoder.decodeString("").intern() : XorStringDecoder.decodeString("").intern();
        params.put(XorStringDecoder.decodeString("").intern(), flag);
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        String sign = SignUtils.getSign(params, appKey);
        signParams.put(XorStringDecoder.decodeString("").intern(), sign);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), endpointG + XorStringDecoder.decodeString("").intern() + signParams);
        return HttpClient.post(endpointG).addParams(signParams).build().execute();
    }

    /**
     * Sends through HttpClient.get to endpointC with two parameters, signed with valueSign as the
     * secret.
     */
    public Callback createGetRequest(String keyAppId, String valueSign,String keyType){
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), keyAppId);
        params.put(XorStringDecoder.decodeString("").intern(), keyType);
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        String sign = SignUtils.getSign(params, valueSign);
        signParams.put(XorStringDecoder.decodeString("").intern(), sign);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + signParams);
        return HttpClient.get(endpointC).addParams(signParams).build().execute();
    }

    /**
     * Despite taking the same kind of arguments as the get requests, this one posts to endpointI;
     * the sign argument is the secret passed to SignUtils.getSign, and realSign is the value
     * actually sent.
     */
    public Callback createGetRequestWithExtra(String id, String sign, String role, String extra) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), id);
        params.put(XorStringDecoder.decodeString("").intern(), role);
        params.put(XorStringDecoder.decodeString("").intern(), extra);
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        String realSign = SignUtils.getSign(params, sign);
        signParams.put(XorStringDecoder.decodeString("").intern(), realSign);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + signParams);
        return HttpClient.post(endpointI).addParams(signParams).build().execute();
    }

    /**
     * Sends through HttpClient.get to endpointE, signing app id and push id with valueSign.
     */
    public Callback createPutRequest(String keyAppId, String valueSign, String keyPushId){
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), keyAppId);
        params.put(XorStringDecoder.decodeString("").intern(), keyPushId);
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        String sign = SignUtils.getSign(params, valueSign);
        signParams.put(XorStringDecoder.decodeString("").intern(), sign);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + signParams);
        return HttpClient.get(endpointE).addParams(signParams).build().execute();
    }

    /**
     * Posts to endpointL with four parameters; appKey appears both as a sent parameter and as the
     * signing secret, so it is part of the signed input too.
     */
    public Callback createPutRequestWithExtra(String appId, String appKey, String userA, String userB) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), appId);
        params.put(XorStringDecoder.decodeString("").intern(), appKey);
        params.put(XorStringDecoder.decodeString("").intern(), userA);
        params.put(XorStringDecoder.decodeString("").intern(), userB);
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        String sign = SignUtils.getSign(params, appKey);
        signParams.put(XorStringDecoder.decodeString("").intern(), sign);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + signParams);
        return HttpClient.post(endpointL).addParams(signParams).build().execute();
    }

    /**
     * Posts to endpointJ, signing app id and push id with valueSign; its parameter building is the
     * same as createPutRequest and createPatchRequest, and only the URL and the client call
     * differ.
     */
    public Callback createDeleteRequest(String keyAppId, String valueSign, String keyPushId) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), keyAppId);
        params.put(XorStringDecoder.decodeString("").intern(), keyPushId);
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        String sign = SignUtils.getSign(params, valueSign);
        signParams.put(XorStringDecoder.decodeString("").intern(), sign);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + signParams);
        return HttpClient.post(endpointJ).addParams(signParams).build().execute();
    }
    
    /**
     * Posts to unSubAliasUrl with app id, push id and alias signed with appKey.
     */
    public Callback createUnSubAliasRequest(String appId, String appKey, String pushId, String alias) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), appId);
        params.put(XorStringDecoder.decodeString("").intern(), pushId);
        params.put(XorStringDecoder.decodeString("").intern(), alias);
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        String sign = SignUtils.getSign(params, appKey);
        signParams.put(XorStringDecoder.decodeString("").intern(), sign);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + signParams);
        return HttpClient.post(unSubAliasUrl).addParams(signParams).build().execute();
    }

    /**
     * Sends through HttpClient.get to endpointK, signing app id and push id with valueSign; like
     * every method here it returns the execute() result without inspecting it.
     */
    public Callback createPatchRequest(String keyAppId, String valueSign, String keyPushId){
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(XorStringDecoder.decodeString("").intern(), keyAppId);
        params.put(XorStringDecoder.decodeString("").intern(), keyPushId);
        HashMap<String, String> signParams = new LinkedHashMap<String, String>(params);
        String sign = SignUtils.getSign(params, valueSign);
        signParams.put(XorStringDecoder.decodeString("").intern(), sign);
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + signParams);
        return HttpClient.get(endpointK).addParams(signParams).build().execute();
    }
}
