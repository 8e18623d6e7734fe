package com.igexin.base.kernel.task.api;

/** What the codec chain hands on: a decoded packet. */
public interface Message {
}
