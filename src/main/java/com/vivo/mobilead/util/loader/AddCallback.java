package com.vivo.mobilead.util.loader;

/** Adds a load's listener to the task already loading the same url. */
class AddCallback implements Runnable {

    private final ResourceLoadRunnable load;

    AddCallback(ResourceLoadRunnable load) {
        this.load = load;
    }

    @Override
    public void run() {
        AdLoadTask task = (AdLoadTask) ImageLoaderHolder.getTasks().get(load.url);
        if (task != null) {
            task.addCallback(load.listener);
        }
    }
}
