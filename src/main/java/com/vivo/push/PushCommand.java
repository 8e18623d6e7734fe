package com.vivo.push;

/**
 * The readable name of the command base {@link BasePushCommand}: its bundle hooks hand on to {@code save/load} and
 * {@code writeToBundle/readFromBundle}, whichever pair a command overrides.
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
        save(bundle);
        writeToBundle(bundle);
    }

    @Override
    public void readFields(CommandBundle bundle) {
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
