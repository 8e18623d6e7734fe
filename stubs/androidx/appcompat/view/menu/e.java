package androidx.appcompat.view.menu;

/** Stand-in for AppCompat's menu builder (obfuscated name): a menu whose items a listener is told of. */
public class e {
}
