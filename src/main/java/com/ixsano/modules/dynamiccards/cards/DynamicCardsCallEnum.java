/*
 * Lists the HTTP methods GET and POST; each holds its method name as a string, which getMethodType
 * returns.
 */
package com.ixsano.modules.dynamiccards.cards;

public enum DynamicCardsCallEnum {
    GET("GET"), POST("POST");

    private String value;

    private DynamicCardsCallEnum(String value) {
        this.value = value;
    }

    public String getMethodType() { return value; }
}
