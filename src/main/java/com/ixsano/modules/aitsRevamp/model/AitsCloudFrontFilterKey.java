/*
 * Pairs an int language id with a namespace string. Both fields are public, so the getters and
 * setters are only one of two ways to reach them.
 */
package com.ixsano.modules.aitsRevamp.model;

public class AitsCloudFrontFilterKey {

    public int languageId;
    public String namespace;

    public int getLanguageId(){
        return languageId;
    }

    public String getNamespace(){
        return namespace;
    }

    public void setLanguageId(int langId){
        this.languageId = langId;
    }

    public void setNamespace(String namespace){
        this.namespace = namespace;
    }

}
