/*
 * Plain holder for an exception plus class-name and line strings; it is not itself throwable.
 */
package com.ixsano.modules.dynamiccards.cards;

public class DynamicCardsException {

    public Exception e;
    public String lineNumber;
    public String className;

    public DynamicCardsException() {

    }

}
