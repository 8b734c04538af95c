package com.vivo.mobilead.util.loader;

/** Ends a url's loading task, so the next load of the url starts a new one. */
class Finish implements Runnable {

    private final ResourceLoadRunnable load;

    Finish(ResourceLoadRunnable load) {
        this.load = load;
    }

    @Override
    public void run() {
        ImageLoaderHolder.getTasks().remove(load.url);
    }
}
