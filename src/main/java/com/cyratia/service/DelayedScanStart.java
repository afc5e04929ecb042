/*
 * After a two-second pause, replaces the service's ANT manager with a fresh AntEventListener,
 * which uses the service as both data target and context, and starts a scan with "all".
 */
package com.cyratia.service;

class DelayedScanStart implements Runnable {
    final AntStarter owner;


    DelayedScanStart(AntStarter owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        int delay = 2000;

        // An interrupt cuts the pause short; the restart still goes ahead.
        try { Thread.sleep(delay); }
        catch (InterruptedException reason) { }

        owner.service.ant_manager = new AntEventListener(owner.service, owner.service);
        owner.service.ant_manager.startScan("all");
    }
}
