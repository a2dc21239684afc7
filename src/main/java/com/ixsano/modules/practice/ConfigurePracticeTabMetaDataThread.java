/*
 * A thread whose run only defers to Thread.run; built with no Runnable, it does nothing.
 */
package com.ixsano.modules.practice;

public class ConfigurePracticeTabMetaDataThread extends Thread {

    @Override
    public void run() {
        super.run();
    }
}
