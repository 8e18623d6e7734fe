/*
 * Client commands extend this class and override one pair of its empty hooks; getType returns the
 * command id under another name.
 */
package com.vivo.push;

/**
 * The command base of the client's commands: the bundle hooks of {@link BasePushCommand} hand on to {@code save/load}
 * and {@code writeToBundle/readFromBundle}, whichever pair a command overrides.
 */
public abstract class PushCommand extends BasePushCommand {
    public PushCommand(int type) {
        super(type);
    }

    public final int getType() {
        return getCommandId();
    }

    @Override
    public void writeFields(CommandBundle bundle) {
        // Both pairs always run, save first, so a command that overrides both writes into the same
        // bundle twice, and for a shared key the second write wins.
        save(bundle);
        writeToBundle(bundle);
    }

    @Override
    public void readFields(CommandBundle bundle) {
        // Reading follows the same order, load first and then readFromBundle, both from the same
        // bundle.
        load(bundle);
        readFromBundle(bundle);
    }

    public void save(PushBundle pushBundle) {
    }

    public void load(PushBundle pushBundle) {
    }

    public void writeToBundle(PushBundle pushBundle) {
    }

    public void readFromBundle(PushBundle pushBundle) {
    }
}
