/*
 * Concatenates a root string, a file's path and an extension with no separator added, e.g.
 * "/data/", "a", ".txt" give "/data/a.txt".
 */
package TalreVik;

import java.io.File;

public final class PathJoiner {
	public static String join(String root, File file, String extension) {
		return new StringBuilder(root).append(file).append(extension).toString();
	}
}
