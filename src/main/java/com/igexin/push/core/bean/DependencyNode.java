/*
 * Plain data node: one action name, the names it leads to, and a reference count.
 */
package com.igexin.push.core.bean;

import java.util.List;

/** One action of a message and the actions it leads to. */
public final class DependencyNode {
    public String name;
    public List<String> dependencies;
    public int refCount;
}
