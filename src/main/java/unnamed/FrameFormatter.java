/*
 * Builds one line per StackTraceElement from its toString, appending a suffix with the class's jar
 * name only when includeVersion is true.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

/** Writes one stack frame as a line: its location, then the archive its class came from when asked. */
public class FrameFormatter {
    public String formatFrame(StackTraceElement element, boolean includeModule, boolean includeVersion) {
        return includeVersion ? formatLocation(element) + formatSuffix(element) : formatLocation(element);
    }

    public String formatLocation(StackTraceElement element) {
        return element.toString();
    }

    public String formatSuffix(StackTraceElement element) {
        try {
            // Class.forName loads the frame's class; when it is missing or fails to link, or no
            // jar name comes back, the suffix is empty.
            String jar = ExceptionFormatter.getJarFileName(Class.forName(element.getClassName()));
            return jar == null ? "" : XorStringDecoder.decodeString("").intern() + jar;
        } catch (ClassNotFoundException | LinkageError e) {
            return "";
        }
    }
}
