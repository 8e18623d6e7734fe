/*
 * The base of every command, carrying an id and the sender's package. writeTo puts both into a
 * CommandBundle under fixed keys and then calls the writeFields hook, where a subclass adds its
 * own fields.
 */
package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

/**
 * A push command: its id and the package it comes from, written to a bundle or an intent through the
 * {@link #writeFields(CommandBundle)} and {@link #readFields(CommandBundle)} hooks, which {@link PushCommand} hands
 * on to its own.
 */
public abstract class BasePushCommand {
    private final int commandId;
    private String packageName;

    public BasePushCommand(int commandId) {
        this.commandId = commandId;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final int getCommandId() {
        return this.commandId;
    }

    // Commands that go to the push service's second target.
    public boolean isSpecialCommand() {
        return false;
    }

    public final void writeTo(CommandBundle bundle) {
        // The id and the package are written before the hook, so a subclass field stored under one
        // of these keys would overwrite them.
        bundle.putInt(XorStringDecoder._se_v1("").intern(), this.commandId);
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.packageName);
        writeFields(bundle);
    }

    public final void writeTo(Intent intent) {
        // The bundle starts empty apart from the package names, and the intent's package becomes
        // the target only if it was set before this call. putExtras merges the result into the
        // intent, so extras with other keys remain.
        CommandBundle bundle = new CommandBundle(this.packageName, intent.getPackage(), new Bundle());
        writeTo(bundle);
        intent.putExtras(bundle.getBundle());
    }

    public void writeFields(CommandBundle bundle) {
    }

    public void readFields(CommandBundle bundle) {
    }
}
