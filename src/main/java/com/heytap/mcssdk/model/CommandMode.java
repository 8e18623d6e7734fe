/*
 * Holds one command message: command number, result code, event id, package, title, content,
 * description and extra. The parser fills it through setters, and callers read it back through
 * getters. getType reports 4105, the same type number that CommandParser accepts. toString joins
 * selected fields with fixed prefixes for logging.
 */
package com.heytap.mcssdk.model;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.msp.push.mode.BaseMode;

import java.util.List;

public class CommandMode extends BaseMode {
    private static final String EMPTY = "";
    private String appPackage;
    private int command;
    private String content;
    private String description;
    private String eventId;
    private String extra;
    /**
     * Stays -2 until setResultCode is called, so a model that was never given a result code reads
     * back as -2 rather than 0.
     */
    private int resultCode = -2;
    private String title;

    /**
     * Appends each element's string form followed by the same separator, so a non-empty result
     * ends with a trailing separator. An empty list gives an empty string, and a null list throws
     * NullPointerException at the loop.
     */
    public static <T> String joinList(List<T> list) {
        StringBuilder sb = new StringBuilder();
        for (T obj : list) {
            sb.append(obj);
            sb.append(XorStringDecoder._se_v1("").intern());
        }
        return sb.toString();
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getTitle() {
        return this.title;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCommand() {
        return this.command;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    @Override
    public int getType() {
        // 4105 is the type number that CommandParser.parseMode requires before it builds this
        // model.
        return 4105;
    }

    public String getExtra() {
        return this.extra;
    }

    @Override
    public String toString() {
        // Null fields print as "null" through string concatenation. CommandParser never sets
        // content or description, so parsed commands show null for both.
        return XorStringDecoder._se_v1("").intern() + this.content + "" + XorStringDecoder._se_v1("").intern() + this.description + "" + XorStringDecoder._se_v1("").intern() + this.command + "" + XorStringDecoder._se_v1("").intern() + this.eventId + "" + XorStringDecoder._se_v1("").intern() + this.extra + "" + XorStringDecoder._se_v1("").intern() + this.resultCode + "";
    }
}
