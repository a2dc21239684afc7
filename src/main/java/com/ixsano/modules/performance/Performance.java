/*
 * Reads whitespace-separated tokens from standard input in an endless loop and passes each one to
 * the registered Observers.
 */
package com.ixsano.modules.performance;

import java.util.Observable;
import java.util.Scanner;

public class Performance extends Observable implements Runnable {
    @Override
    public void run() {
        Scanner scanner = new Scanner(System.in);
        while (true) {
            String line = scanner.next();
            // Without setChanged, notifyObservers would not notify anyone.
            setChanged();
            notifyObservers(line);
        }
    }
}
