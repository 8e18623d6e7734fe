/*
 * List and mapping helpers over IterableSource: toList drains a source into a list shaped by its
 * element count, and map wraps a source together with a transform.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Sequences extends SequenceHelpers {
    public static final <T> List<T> toList(IterableSource<? extends T> iterableSource) {
        ParamChecks.checkNotNull(iterableSource, XorStringDecoder._se_v1("").intern());
        Iterator<? extends T> iterator = iterableSource.iterator();
        if (!iterator.hasNext()) {
            // The source is iterated only once. Zero elements give EmptyLists.emptyList(), one
            // gives an immutable singleton list, and only two or more build a mutable ArrayList,
            // e.g. a, b, c gives [a, b, c] in iteration order.
            return EmptyLists.emptyList();
        }
        T next = iterator.next();
        if (!iterator.hasNext()) {
            return SingletonLists.listOf(next);
        }
        ArrayList<T> list = new ArrayList<>();
        list.add(next);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    public static final <T, R> IterableSource<R> map(IterableSource<? extends T> iterableSource, Mapper<? super T, ? extends R> transform) {
        ParamChecks.checkNotNull(iterableSource, XorStringDecoder._se_v1("").intern());
        ParamChecks.checkNotNull(transform, XorStringDecoder._se_v1("").intern());
        // No element is read or transformed here; the work is left to MappedSource.
        return new MappedSource<>(iterableSource, transform);
    }
}
