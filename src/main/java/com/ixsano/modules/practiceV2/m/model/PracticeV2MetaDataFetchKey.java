/*
 * Pairs a language id with a namespace as a metadata fetch key. Both fields are set once in the
 * constructor, and there are no getters.
 */
package com.ixsano.modules.practiceV2.m.model;

public class PracticeV2MetaDataFetchKey {
    private String namespace;
    private int languageId;
    public PracticeV2MetaDataFetchKey(int languageId ,String namespace){
        this.languageId = languageId;
        this.namespace = namespace;
    }
}
