/*
 * Keeps one lazily created holder with a boolean that starts false, so one caller can record a
 * change and another can read it later; unlike the practice-tab holder, it offers no way to reset
 * the instance.
 */
package com.ixsano.presenter;

/**
 * Used to check whether my section data is changed or not
 */
public class ProductsSingleton {

    private static ProductsSingleton instance = null;

    private boolean isMySectionDataChange = false;


    private ProductsSingleton(){

    }


    public static ProductsSingleton getInstance() {
        if (instance == null) {
            instance = new ProductsSingleton();
        }
        return instance;
    }

    public boolean isMySectionDataChange() {
        return isMySectionDataChange;
    }

    public void setIsMySectionDataChange(boolean isMySectionDataChange) {
        this.isMySectionDataChange = isMySectionDataChange;
    }
}
