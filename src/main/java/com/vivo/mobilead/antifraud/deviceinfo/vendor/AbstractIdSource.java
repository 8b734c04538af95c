package com.vivo.mobilead.antifraud.deviceinfo.vendor;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** A vendor's device identifier source: reads the id off the caller's thread and gives up after a time. */
public abstract class AbstractIdSource {

    public abstract String fetchIdentifier();

    public final String fetchIdentifierWithTimeout(long timeoutMs) {
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return fetchIdentifier();
            }
        });
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        try {
            String id = task.get(timeoutMs, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Throwable e) {
            task.cancel(true);
            return "";
        }
    }
}
