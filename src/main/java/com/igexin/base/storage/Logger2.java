package com.igexin.base.storage;

import com.igexin.base.api.Logger;

public interface Logger2 extends Logger {
    boolean isEnabled();
}
