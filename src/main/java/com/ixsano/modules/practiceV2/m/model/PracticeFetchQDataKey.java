/*
 * Pairs a base question id with a namespace as a fetch key. Both fields are set only through the
 * constructor, and there are no getters.
 */
package com.ixsano.modules.practiceV2.m.model;

public class PracticeFetchQDataKey {
    private String namespace;
    private int baseQId;
    public PracticeFetchQDataKey(int baseQId ,String namespace){
        this.baseQId = baseQId;
        this.namespace = namespace;
    }
}
