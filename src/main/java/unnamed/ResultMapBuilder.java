/*
 * Builds a new HashMap on each call with two encoded keys, one holding the integer error code and
 * the other its description.
 */
package unnamed;

import apkmanager.stringen.v1.H0340455e;

import java.util.HashMap;
import java.util.Map;

public class ResultMapBuilder {
    public static Map<String, Object> buildParams(int errCode, String errorDescription) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(H0340455e._se_v1("").intern(), errCode);
        map.put(H0340455e._se_v1("").intern(), errorDescription);
        return map;
    }
}
