/*
 * Public map from string keys to arrays of tag data models.
 */
package com.ixsano.modules.practice.model;

import java.util.Map;

public class PracticeTabLangModel {

    public Map<String, PracticeTabTagDataModel[]> practiceTabTagDataModelMap;

}
