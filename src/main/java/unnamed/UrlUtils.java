/*
 * Tests URLs against pattern strings, either by path prefix or by host. normalizeUrl and
 * extractHost reduce input to a host through java.net.URL after a regex replacement, and they
 * handle non-network input differently. Each matchesAny and hostEqualsAny method loops over a
 * pattern array, returns true on the first hit, and returns false for a null or empty array.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import apkmanager.stringen.v1.H0340455e;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class UrlUtils {
    /**
     * 取出URL中的域名，非网络URL原样返回，空URL返回null
     */
    public static String normalizeUrl(String url) {
        // Empty or null input logs an error and yields null. Anything URLUtil does not treat as
        // http or https comes back unchanged, so callers get null, the original string, or a host.
        if (TextUtils.isEmpty(url)) {
            WarningLogger.error(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            return null;
        }
        // 非网络URL直接返回
        if (!URLUtil.isNetworkUrl(url)) {
            return url;
        }

        // Network URLs go through extractHost, which returns an empty string when the URL is
        // malformed.
        return extractHost(url);
    }

    /**
     * 提取网址中的主机名
     *
     * @return 如果 URL 非法或无法转换，返回空字符串
     */
    @TargetApi(9)
    public static String extractHost(String httpUrl) {
        // Unlike normalizeUrl, empty input is returned as it came (null stays null), and
        // non-network input gives an empty string.
        if (TextUtils.isEmpty(httpUrl)) {
            WarningLogger.error(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            return httpUrl;
        }
        try {
            if (!URLUtil.isNetworkUrl(httpUrl)) {
                WarningLogger.warn(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
                return "";
            }
            // A regex replacement runs before java.net.URL parses the text, and the host comes
            // from the parsed URL. A MalformedURLException also yields an empty string.
            String url = httpUrl.replaceAll(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            URL ret = new URL(url);
            return ret.getHost();
        } catch (MalformedURLException e) {
            WarningLogger.warn(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern() + e.getMessage());
            return "";
        }
    }

    public static boolean matchesAnyUrlPattern(String url, String[] urlPatterns) {
        if (urlPatterns == null || urlPatterns.length == 0) {
            WarningLogger.warn(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            return false;
        }
        // Returns true on the first pattern that matches. A null url is passed along and then
        // rejected by matchesUrlPattern.
        for (String pattern : urlPatterns) {
            if (matchesUrlPattern(url, pattern)) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesUrlPattern(String url, String urlPattern) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(urlPattern)) {
            return false;
        }

        // A URL containing either of two encoded substrings is logged and rejected before any
        // comparison.
        if (url.contains(H0340455e._se_v1("").intern()) || url.contains(H0340455e._se_v1("").intern())) {
            Log.e(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            return false;
        }
        // 相等的话，必然匹配
        if (urlPattern.equals(url)) {
            return true;
        }
        // 以规则字符串加后缀开头的，都匹配
        if (url.startsWith(urlPattern + H0340455e._se_v1("").intern()) || url.startsWith(urlPattern + H0340455e._se_v1("").intern())) {
            return true;
        }
        // pattern 不以指定后缀结尾，则不继续比较
        if (!urlPattern.endsWith(H0340455e._se_v1("").intern())) {
            return false;
        }
        // url的路径段只比pattern多一个，并且以pattern开头，就认为匹配上了
        List<String> pathSegmentPattern = Uri.parse(urlPattern).getPathSegments();
        int urlSegmentCount = Uri.parse(url).getPathSegments().size();
        if (urlSegmentCount-pathSegmentPattern.size()!=1) {
            return false;
        }
        // Once the segment count fits, a raw string prefix test decides the result.
        return url.startsWith(urlPattern);
    }

    public static boolean matchesAnyHostPattern(String url, String[] patterns) {
        if (patterns == null || patterns.length == 0) {
            WarningLogger.warn(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            return false;
        }

        for (String pattern : patterns) {
            if (matchesHostPattern(url, pattern)) {
                return true;
            }
        }

        return false;
    }

    public static boolean matchesHostPattern(String pageUrl, String hostPattern) {
        // A non-network or malformed page URL gives an empty host, which ends the match here.
        String host = extractHost(pageUrl);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(hostPattern)) {
            WarningLogger.warn(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            return false;
        }

        // The pattern may be written as a full URL; normalizeUrl reduces it to its host, or leaves
        // a non-network string as it is.
        String pattern = normalizeUrl(hostPattern);
        if (TextUtils.isEmpty(pattern)) {
            Log.e(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            return false;
        }

        // 完全匹配
        if (pattern.equals(host)) {
            return true;
        }

        // 以pattern结尾时，检查剩余的前缀
        if (host.endsWith(pattern)) {
            try {
                String prefix = host.substring(0, host.length() - pattern.length());
                if (!prefix.endsWith(H0340455e._se_v1("").intern())) {
                    return false;
                }
                return prefix.matches(H0340455e._se_v1("").intern());
            } catch (IndexOutOfBoundsException e) {
                WarningLogger.warn(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern() + e.getMessage());
            } catch (Exception e) {
                WarningLogger.warn(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern() + e.getMessage());
            }
        }

        return false;
    }

    public static boolean hostEquals(String pageUrl, String hostPattern) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(hostPattern)) {
            Log.e(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            return false;
        }

        // An exact host comparison with no suffix matching, so "a.b.com" does not equal "b.com".
        return TextUtils.equals(extractHost(pageUrl), normalizeUrl(hostPattern));
    }

    public static boolean hostEqualsAny(String pageUrl, String[] hostPatterns) {
        if (hostPatterns == null || hostPatterns.length == 0) {
            WarningLogger.warn(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            return false;
        }

        for (String pattern : hostPatterns) {
            if (hostEquals(pageUrl, pattern)) {
                return true;
            }
        }

        return false;
    }

}
