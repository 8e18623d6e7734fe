package com.getui.gtc.a;

/** A report that the scheduler runs on its queue. */
public interface ReportTask extends Runnable {
}
