/*
 * Sits in the HTTP interceptor chain. It derives a secret key from a digest of the app id followed
 * by the app secret, encrypts the outgoing body with it, and passes the request on. It then
 * decrypts the answer's bytes with the same key and transformation.
 */
package com.getui.gtc.base.http.crypt;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

/** Encrypts a request's body and decrypts its answer with a key made from the app's id and secret. */
public class PtRASCryptoInterceptor implements Interceptor {

    private final String appSecret;
    private final String appId;

    public PtRASCryptoInterceptor(String appSecret, String appId) {
        this.appSecret = appSecret;
        this.appId = appId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            String transformation = XorStringDecoder._se_v1("").intern();
            // The key is rebuilt on every call. The order appId + appSecret matters, and getBytes
            // uses the platform default charset.
            SecretKey key = CryptTools.wrapperKey(XorStringDecoder._se_v1("").intern(),
                    CryptTools.digest(XorStringDecoder._se_v1("").intern(), (appId + appSecret).getBytes()));
            // A request without a body passes through unchanged, but its answer is still
            // decrypted.
            if (request.body != null) {
                request = request.newBuilder().body(new RequestBody(request.body.contentType,
                        CryptTools.encrypt(transformation, key, null, request.body.content))).build();
            }
            Response response = chain.proceed(request);
            // Only the status code and the decrypted body are carried into the returned response.
            return new Response(response.code, CryptTools.decrypt(transformation, key, null, response.getBody()));
        } catch (GeneralSecurityException e) {
            // Cipher failures become an unchecked IllegalStateException rather than an
            // IOException, so a caller that catches only IOException will not see them.
            throw new IllegalStateException(e);
        }
    }
}
