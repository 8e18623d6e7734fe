package com.vivo.push;

/**
 * The readable name of the command base {@link o}: its bundle hooks hand on to {@code save/load} and
 * {@code writeToBundle/readFromBundle}, whichever pair a command overrides.
 */
public abstract class PushCommand extends o {
    public PushCommand(int type) {
        super(type);
    }

    public final int getType() {
        return b();
    }

    public boolean isSpecialCommand() {
        return false;
    }

    @Override
    public final boolean c() {
        return isSpecialCommand();
    }

    @Override
    public void c(a_2 bundle) {
        save(bundle);
        writeToBundle(bundle);
    }

    @Override
    public void d(a_2 bundle) {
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
