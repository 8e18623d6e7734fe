package kotlinx.coroutines;

/** Stand-in for kotlinx's dispatcher holder (obfuscated name): {@code c} is the unconfined dispatcher. */
public final class d {
    public static final CoroutineDispatcher c = new CoroutineDispatcher() {
    };

    private d() {
    }
}
