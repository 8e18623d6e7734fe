/*
 * Orders the nodes of a directed graph so that each edge target comes before its source. Nodes are
 * registered with addNode and edges between registered nodes with addEdge. sort runs a depth-first
 * search from each node in map order and appends a node once all its targets are appended. Edge
 * lists are created lazily from listPool and handed back to it by recycleAndClear.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.ArrayList;
import java.util.HashSet;

public final class TopologicalSorter<T> {

    public final ObjectPool<ArrayList<T>> listPool = new BoundedObjectPool<>(10);
    /**
     * Maps each node to its outgoing targets, or to null until its first edge is added.
     */
    public final IndexedMap<T, ArrayList<T>> graph = new IndexedMap<>();
    /**
     * sort returns this same list, so its contents change on the next sort call.
     */
    public final ArrayList<T> sorted = new ArrayList<>();
    public final HashSet<T> visited = new HashSet<>();


    public void addEdge(T from, T to) {
        // Both ends must already be added, otherwise IllegalArgumentException is thrown. Adding
        // the same edge twice stores the target twice, and visit then meets it as already sorted.
        if (!graph.containsKey(from) || !graph.containsKey(to)) {
            throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
        }
        ArrayList<T> outgoing = graph.get(from);
        if (outgoing == null) {
            outgoing = obtainList();
            graph.put(from, outgoing);
        }
        outgoing.add(to);
    }

    public void addNode(T node) {
        if (!graph.containsKey(node)) {
            graph.put(node, null);
        }
    }

    /**
     * releaseList clears each edge list before pooling it, and then the graph is emptied, so nodes
     * must be added again.
     */
    public void recycleAndClear() {
        for (int i = 0, size = graph.size(); i < size; i++) {
            ArrayList<T> outgoing = graph.getValueAt(i);
            if (outgoing != null) {
                releaseList(outgoing);
            }
        }
        graph.clear();
    }

    public boolean containsNode(T node) {
        return graph.containsKey(node);
    }


    /**
     * visited holds only the nodes on the current search path, because each node is removed again
     * before it is appended. A node reached by two routes, as D in A→B, A→C, B→D, C→D, therefore
     * hits the sorted check rather than the cycle error.
     */
    public final void visit(T node, ArrayList<T> sorted, HashSet<T> visited) {
        if (sorted.contains(node)) {
            return;
        }

        // Revisiting a node on the current path means the graph has a cycle
        if (visited.contains(node)) {
            throw new RuntimeException(XorStringDecoder._se_v1("").intern());
        }

        visited.add(node);

        ArrayList<T> outgoing = graph.get(node);
        if (outgoing != null) {
            for (int i = 0, size = outgoing.size(); i < size; i++) {
                visit(outgoing.get(i), sorted, visited);
            }
        }

        visited.remove(node);
        // Appending after all targets is what puts targets first: with edge A→B, visit(A) appends
        // B and then A, giving [B, A].
        sorted.add(node);
    }

    public final ArrayList<T> obtainList() {
        ArrayList<T> list = listPool.obtain();
        return list != null ? list : new ArrayList<>();
    }

    public ArrayList<T> sort() {
        sorted.clear();
        visited.clear();
        int size = graph.size();
        for (int i = 0; i < size; i++) {
            T key = graph.getKeyAt(i);
            visit(key, sorted, visited);
        }
        return sorted;
    }

    /**
     * True when any node has an edge to node; every edge list is scanned.
     */
    public boolean isDependency(T node) {
        int size = graph.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> dependencies = graph.getValueAt(i);
            if (dependencies != null && dependencies.contains(node)) {
                return true;
            }
        }
        return false;
    }

    public final void releaseList(ArrayList<T> list) {
        list.clear();
        listPool.recycle(list);
    }
}
