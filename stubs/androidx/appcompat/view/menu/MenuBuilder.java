package androidx.appcompat.view.menu;

/** Stand-in for AppCompat's MenuBuilder: a menu whose items a listener is told of. */
public class MenuBuilder {
}
