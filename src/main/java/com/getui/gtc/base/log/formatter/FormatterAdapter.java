package com.getui.gtc.base.log.formatter;

/** The same adapter under the name the log controller imports. */
public final class FormatterAdapter extends com.getui.gtc.base.log.adapter.FormatterAdapter {
}
