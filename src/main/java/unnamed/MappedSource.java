/*
 * Maps a sequence lazily: every iterator call starts a fresh iterator on the source and applies
 * the mapper to each element only when next reaches it. Nothing is cached, so iterating twice maps
 * each element twice, and remove keeps Iterator's default behaviour.
 */
package unnamed;

import java.util.Iterator;

/** A sequence whose elements are those of another, each mapped as it is reached. */
public final class MappedSource<T, R> implements IterableSource<R> {
    private final IterableSource<? extends T> source;
    private final Mapper<? super T, ? extends R> mapper;

    public MappedSource(IterableSource<? extends T> source, Mapper<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public Iterator<R> iterator() {
        // The source iterator is taken at call time, so each iterator returned here walks the
        // source separately.
        Iterator<? extends T> iterator = source.iterator();
        return new Iterator<R>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public R next() {
                // The source's next runs first, so its exceptions, such as at the end, pass out
                // before the mapper is called.
                return mapper.invoke(iterator.next());
            }
        };
    }
}
