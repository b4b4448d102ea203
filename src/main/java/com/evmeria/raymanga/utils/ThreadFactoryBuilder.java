package com.evmeria.raymanga.utils;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds a ThreadFactory whose threads are named from a format. A format with %d gets a running
 * count, e.g. "Api_Pool-%d" gives Api_Pool-0, Api_Pool-1; a format without it names every
 * thread the same.
 */
public class ThreadFactoryBuilder {

    private String mNameFormat;

    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        mNameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        final String nameFormat = mNameFormat;
        final AtomicLong count = new AtomicLong(0);
        return runnable -> {
            Thread thread = new Thread(runnable);
            if (nameFormat != null) {
                thread.setName(String.format(Locale.ROOT, nameFormat, count.getAndIncrement()));
            }
            return thread;
        };
    }
}
