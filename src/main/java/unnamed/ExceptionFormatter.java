/*
 * Renders a ThrowableInfo, its suppressed entries and its causes as indented text, using
 * process-wide settings held in the static fields. The formatThrowable entry points each fill in
 * one more setting and end in buildThrowableText. That method picks the frames, folds runs of
 * frames from combine packages through appendRepeated, and recurses for suppressed entries and the
 * cause. Frame lines are written through kFrameFormatter, so one must be set first; toText
 * installs a default when none is set.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A simple class to format a Java Throwable with stack trace(s)
 *
 */
public abstract class ExceptionFormatter {
	/**
	 * These prefix sets are shared by all callers. A throwable whose class name starts with a
	 * skip-cause prefix has its cause left out, and the other three sets drive frame filtering and
	 * grouping.
	 */
	public static final Set<String> kSkipCauseClasses;
	public static final Set<String> kIgnorePackages;
	public static final Set<String> kRootPackages;
	public static final Set<String> kCombinePackages;
	public static boolean kOmitCause;
	public static boolean kVerbose;
	public static boolean kPrintDetails;
	/**
	 * Stays null until setFrameFormatter or toText assigns it; writing a frame without it throws
	 * IllegalArgumentException.
	 */
	public static FrameFormatter kFrameFormatter;
	public static boolean kPrintSuppressed;

	static {
		// Each set is wrapped with Collections.synchronizedSet so single add and lookup calls lock
		// it. The defaults print details and suppressed entries but leave verbose output off.
		kRootPackages = Collections.synchronizedSet(new HashSet<String>());
		kCombinePackages = Collections.synchronizedSet(new HashSet<String>());
		kIgnorePackages = Collections.synchronizedSet(new HashSet<String>());
		kSkipCauseClasses = Collections.synchronizedSet(new HashSet<String>());
		kOmitCause = false;
		kVerbose = false;
		kPrintDetails = true;
		kPrintSuppressed = true;
	}

	/**
	 * Add/Append consecutive line(s)
	 */
	public static int appendRepeated(StringBuilder builder, String className, int count,
			StackTraceElement element, boolean includeModule, boolean includeVersion,
			String indent) {
		// A count of 0 means no run is pending, so nothing is written. A count of 1 writes the
		// single frame in full. A larger count writes one summary line with the location of the
		// run's first frame, the group name and the number of folded frames; for example, a count
		// of 3 passes 2.
		if (count > 0) {
			if (ExceptionFormatter.kFrameFormatter == null) {
				throw new IllegalArgumentException(
						XorStringDecoder.decodeString("").intern());
			}
			builder.append(indent);
			if (count == 1) {
				builder.append(ExceptionFormatter.kFrameFormatter.formatFrame(element, includeModule, includeVersion));
			} else {
				builder.append(String.format(XorStringDecoder.decodeString("").intern(),
						new Object[]{ExceptionFormatter.kFrameFormatter.formatLocation(element), className, count - 1}));
				// The suffix is added only in verbose mode, matching the includeVersion flag that
				// formatFrame receives.
				if (includeVersion) {
					builder.append(ExceptionFormatter.kFrameFormatter.formatSuffix(element));
				}
			}
		}
		// Always returns 0, so a caller can reset its run counter by assigning the result.
		return 0;
	}

	public static String formatThrowable(ThrowableInfo throwableInfo) {
		return ExceptionFormatter.formatThrowableWith(throwableInfo,
				ExceptionFormatter.kRootPackages, ExceptionFormatter.kCombinePackages,
				ExceptionFormatter.kIgnorePackages, 0, ExceptionFormatter.kOmitCause,
				ExceptionFormatter.kVerbose);
	}

	public static String buildThrowableText(ThrowableInfo info, String indent, boolean isCause,
			boolean isSuppressed, Set<String> rootPackages, Set<String> combinePackages,
			Set<String> ignorePackages, int maxFrames, boolean omitCause, boolean verbose,
			boolean details, boolean suppressedOnly) {
		StringBuilder result = new StringBuilder();
		if (info == null) {
			return "";
		}
		String className = info.getClassName();
		StackTraceElement[] frames = null;
		// A positive maxFrames takes the first frames without filtering; zero or a negative value
		// applies the root and ignore package filter instead.
		if (maxFrames > 0) {
			frames = getLimitedStackTrace(info, maxFrames);
		} else {
			frames = getFilteredStackTrace(info, rootPackages, ignorePackages);
		}
		String message = info.getMessage();
		if (ExceptionFormatter.isBlank(message)) {
			message = info.getMessage();
		}
		// A cause or suppressed entry starts on a new line at the current indent, with a decoded
		// fixed lead-in before its class name.
		if (isCause) {
			result.append(System.lineSeparator());
			result.append(indent);
			result.append(XorStringDecoder.decodeString("").intern());
		} else if (isSuppressed) {
			result.append(System.lineSeparator());
			result.append(indent);
			result.append(XorStringDecoder.decodeString("").intern());
		}
		// Append class name and message
		result.append(className);
		if (!ExceptionFormatter.isBlank(message)) {
			result.append(XorStringDecoder.decodeString("").intern());
			result.append(message);
		}
		// These three track the run of combine-package frames not yet written. lastInGroup holds
		// the run's first frame, since it is set only when a run starts.
		int groupCount = 0;
		String groupName = null;
		StackTraceElement lastInGroup = null;
		// Example with the combine prefix p.: frames p.A, p.B, p.C, x.D. p.A opens a run with
		// count 1, and p.B and p.C raise it to 3. x.D then flushes the run as one summary line
		// naming p. with 2 folded frames, and x.D is written in full.
		for (StackTraceElement frame : frames) {
			String fullName = frame.getClassName();
			String matchedGroup = findMatchingPrefix(fullName, combinePackages);
			String linePrefix = XorStringDecoder.decodeString("").intern();
			if (matchedGroup != null) {
				// In a grouped package
				if (!matchedGroup.equals(groupName)) {
					// Starting a new group
					String groupPrintName = groupName;
					appendRepeated(result, groupPrintName, groupCount, lastInGroup,
							details, verbose, indent);
					result.append(System.lineSeparator());
					result.append(indent);
					result.append(linePrefix);
					groupCount = 1;
					lastInGroup = frame;
					groupName = matchedGroup;
				} else {
					// Continuing group
					groupCount++;
				}
			} else {
				// Not a grouped package
				String groupPrintName = groupName;
				// Flushing here writes nothing when no run is open, because the counter is already
				// 0.
				groupCount = appendRepeated(result, groupPrintName, groupCount, lastInGroup, details,
						verbose, indent);
				result.append(System.lineSeparator());
				result.append(indent);
				result.append(linePrefix);
				if (kFrameFormatter == null) {
					throw new IllegalArgumentException(XorStringDecoder.decodeString("").intern());
				}
				result.append(indent);
				result.append(kFrameFormatter.formatFrame(frame, details, verbose));
				// Clearing groupName makes the next grouped frame open a new run, even when it
				// shares the earlier prefix.
				groupName = null;
			}
		}
		// Flushes a run that lasts to the last frame, which the loop itself never writes.
		appendRepeated(result, groupName, groupCount, lastInGroup, details, verbose, indent);
		ThrowableInfo[] arr = info.getSuppressed();
		// Suppressed entries are written only when suppressedOnly is true, each indented one level
		// deeper by the decoded addition.
		if ((arr != null) && (arr.length > 0) && (suppressedOnly)) {
			for (ThrowableInfo suppressed : arr) {
				String prefix2 = indent + XorStringDecoder.decodeString("").intern();
				result.append(buildThrowableText(suppressed, prefix2, false, true, rootPackages,
						combinePackages, ignorePackages, maxFrames, omitCause, verbose, details,
						suppressedOnly));
			}
		}
		ThrowableInfo cause = info.getCause();
		// The cause keeps the same indent. It is dropped when omitCause is set or when the current
		// class name starts with a prefix in kSkipCauseClasses.
		if (cause != null && !matchesAnyPrefix(className, ExceptionFormatter.kSkipCauseClasses) && !omitCause) {
			result.append(buildThrowableText(cause, indent, true, false, rootPackages,
					combinePackages, ignorePackages, maxFrames, omitCause, verbose, details,
					suppressedOnly));
		}
		return result.toString();
	}

	public static boolean matchesAnyPrefix(String name, Set<String> prefixes) {
		return findMatchingPrefix(name, prefixes) != null;
	}

	/**
	 * Returns the first matching prefix in the set's iteration order, so with overlapping prefixes
	 * the choice is not fixed. An empty set gives null.
	 */
	public static String findMatchingPrefix(String name, Set<String> prefixes) {
		for (String prefix : prefixes) {
			if (name.startsWith(prefix)) {
				return prefix;
			}
		}
		return null;
	}

	/**
	 * Return stack trace limited to specified number of elements
	 */
	public static StackTraceElement[] getLimitedStackTrace(ThrowableInfo info, int maxFrames) {
		ArrayList<StackTraceElement> elements = new ArrayList<StackTraceElement>();
		if (info != null) {
			StackFrame[] frames = info.getStackFrames();
			for (int i = 0; i < frames.length && i < maxFrames; i++) {
				elements.add(frames[i].getElement());
			}
		}
		return elements.toArray(new StackTraceElement[0]);
	}

	/**
	 * Example with root a. and ignore z.: frames a.1, b.2, z.3, a.4, b.5 give a.1, b.2, a.4. z.3
	 * is ignored, and b.5 is dropped because no root frame follows it.
	 */
	public static StackTraceElement[] getFilteredStackTrace(ThrowableInfo info,
			Set<String> rootPackages, Set<String> ignorePackages) {
		ArrayList<StackTraceElement> result = new ArrayList<StackTraceElement>();
		ArrayList<StackTraceElement> pendingIgnored = new ArrayList<StackTraceElement>();
		if (info != null) {
			for (StackFrame frame : info.getStackFrames()) {
				String fullName = frame.getElement().getClassName();
				// Frames with a blank class name are dropped outright.
				if (isBlank(fullName)) {
					continue;
				}
				if (matchesAnyPrefix(fullName, rootPackages)) {
					// Keep the frames collected since the last root frame
					result.addAll(pendingIgnored);
					pendingIgnored.clear();
					result.add(frame.getElement());
				} else if (!matchesAnyPrefix(fullName, ignorePackages)) {
					pendingIgnored.add(frame.getElement());
				}
			}
		}
		// With no root frame at all, every non-ignored frame is kept, so an empty root set yields
		// the full list minus the ignored packages.
		if (result.isEmpty()) {
			result.addAll(pendingIgnored);
		}
		return result.toArray(new StackTraceElement[0]);
	}

	public static String formatThrowableWith(ThrowableInfo throwable,
			Set<String> rootPackages,
			Set<String> combinePackages,
			Set<String> ignorePackages,
			int maxFrames, boolean omitCause, boolean verbose) {
		// Adds kPrintDetails as the details flag.
		return formatThrowableOptions(throwable, rootPackages, combinePackages, ignorePackages,
				maxFrames, omitCause, verbose, kPrintDetails);
	}

	public static String formatThrowableOptions(ThrowableInfo throwable,
			Set<String> rootPackages,
			Set<String> combinePackages,
			Set<String> ignorePackages,
			int maxFrames, boolean omitCause, boolean verbose, boolean details) {
		// Starts at the top level and takes the suppressed-entry switch from kPrintSuppressed.
		return formatThrowableFull(throwable, false, false, rootPackages, combinePackages,
				ignorePackages, maxFrames, omitCause, verbose, details, kPrintSuppressed);
	}

	public static String formatThrowableFull(ThrowableInfo throwable, boolean includeTail,
			boolean defaultTail,
			Set<String> rootPackages,
			Set<String> combinePackages, Set<String> ignorePackages, int maxFrames, boolean omitCause,
			boolean verbose, boolean details, boolean suppressedOnly) {
		// includeTail and defaultTail become the isCause and isSuppressed flags, so passing true
		// starts the output with a line break, the empty indent and a lead-in.
		return buildThrowableText(throwable, "", includeTail, defaultTail, rootPackages, combinePackages,
				ignorePackages, maxFrames, omitCause, verbose, details, suppressedOnly);
	}

	public static boolean isBlank(String s) {
		if (s == null)
			return true;
		// Null and whitespace-only strings both count as blank.
		return s.trim().length() == 0;
	}

	/**
	 * Returns the name of the archive the class was loaded from, or null when it
	 * cannot be determined.
	 */
	public static String getJarFileName(Class<?> clazz) {
		if (clazz != null) {
			try {
				// Looks up the class's own resource. Bootstrap classes have a null class loader,
				// and the resulting exception is caught, so null is returned.
				URL url = clazz.getClassLoader()
						.getResource(clazz.getName().replace('.', '/') + XorStringDecoder.decodeString("").intern());
				if (url != null) {
					String path = url.toString();
					int idx = path.lastIndexOf('!');
					// Only URLs with a '!' separator give a name. For example,
					// jar:file:/libs/app.jar!/... yields app.jar after the text after the last /
					// or \ is kept.
					if (idx > 0) {
						path = path.substring(0, idx);
						// Keep only the last path segment
						idx = path.lastIndexOf('/');
						if (idx > 0) {
							path = path.substring(idx + 1);
						}
						idx = path.lastIndexOf('\\');
						if (idx > 0) {
							path = path.substring(idx + 1);
						}
						return path;
					}
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Joins a message and an additional text; the additional text is left out
	 * when the message already contains it.
	 */
	public static String joinMessages(String message, String addOn) {
		final boolean hasMsg = message != null;
		final boolean hasSuffix = addOn != null;
		// Example: the message "x failed" with the addOn "failed" gives the decoded opening, "x
		// failed" and the decoded ending, with no separator and no second copy of the addOn.
		if (!hasMsg && !hasSuffix) {
			return "";
		}
		StringBuilder result = new StringBuilder();
		result.append(XorStringDecoder.decodeString("").intern());
		if (hasMsg) {
			result.append(message);
		}
		if (hasSuffix) {
			// The addOn follows a decoded separator only when the message does not already contain
			// it; without a message, the addOn is appended alone.
			if (hasMsg && !message.contains(addOn)) {
				result.append(XorStringDecoder.decodeString("").intern());
				result.append(addOn);
			} else if (!hasMsg) {
				result.append(addOn);
			}
		}
		result.append(XorStringDecoder.decodeString("").intern());
		return result.toString();
	}

	public static String getParentName(String trace) {
		if (trace == null) {
			return "";
		} else {
			String delim = XorStringDecoder.decodeString("").intern();
			int i = trace.lastIndexOf(delim);

			// Returns everything before the last occurrence of the decoded delimiter, or an empty
			// string when the text is null or lacks the delimiter.
			return i >= 0 ? trace.substring(0, i) : "";
		}
	}

	/**
	 * Formats a throwable with the settings above; frames are written by a plain {@link FrameFormatter} until
	 * another is set.
	 */
	public static String toText(Throwable throwable) {
		// A default formatter is installed only when none is set, so a formatter the caller chose
		// stays in place for this and later calls.
		if (kFrameFormatter == null) {
			setFrameFormatter(new FrameFormatter());
		}
		return formatThrowable(new ThrowableInfo(throwable));
	}

	public static void addRootPackage(String rootPackage) {
		ExceptionFormatter.kRootPackages.add(rootPackage);
	}

	public static void setFrameFormatter(FrameFormatter formatter) {
		ExceptionFormatter.kFrameFormatter = formatter;
	}

	/**
	 * A package found on the class is used even when its implementation version is null. The
	 * resolver is asked only when the class has no package, and any exception gives null.
	 */
	public static String getPackageVersion(PackageResolver resolver, Class<?> clazz, String nullVer) {
		try {
			Package pkg = clazz.getPackage();
			if (pkg != null) {
				return pkg.getImplementationVersion();
			}
			pkg = resolver.resolve(clazz.getClassLoader(), nullVer);
			if (pkg != null) {
				return pkg.getImplementationVersion();
			}
		} catch (Exception e) {
		}
		return null;
	}

}
