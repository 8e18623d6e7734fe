/*
 * A single lookup method, given the class loader to search and the package name.
 */
package unnamed;

/** Finds a package by name through a class loader. */
public interface PackageResolver {
    Package resolve(ClassLoader classLoader, String name);
}
