package me.leolin.shortcutbadger;

/** Stand-in for ShortcutBadger's exception: a launcher badge could not be set. */
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
