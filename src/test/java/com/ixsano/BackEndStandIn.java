package com.ixsano;

import server.BackEnd;

/** Starts the back-end stand-in of stubs/server once per test JVM; each job test calls it first. */
public final class BackEndStandIn {

    private BackEndStandIn() {
    }

    public static void up() {
        try {
            BackEnd.start();
        } catch (Exception e) {
            throw new IllegalStateException("the back-end stand-in did not start", e);
        }
    }
}
