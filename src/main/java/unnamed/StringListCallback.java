/*
 * Receives either one list of strings, or three lists: dirs, files and filesExt.
 */
package unnamed;

import java.util.List;

public interface StringListCallback {
    void onStringList(List<String> list);
    void onTripleLists(List<String> dirs, List<String> files, List<String> filesExt);
}
