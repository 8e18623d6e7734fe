/*
 * Single-method interface that exposes the Class a descriptor stands for.
 */
package unnamed;

/** Describes a type by its class. */
public interface TypeDescriptor {
    Class<?> getType();
}
