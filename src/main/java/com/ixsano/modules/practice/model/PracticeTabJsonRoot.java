/*
 * Public map from string keys to lists of language models.
 */
package com.ixsano.modules.practice.model;

import java.util.ArrayList;
import java.util.Map;

public class PracticeTabJsonRoot {
    public Map<String, ArrayList<PracticeTabLangModel>> integerArrayListMap;
}
