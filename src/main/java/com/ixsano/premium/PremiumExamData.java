/*
 * Pairs a title with a LinkedHashMap of PremiumExamDataItem keyed by string, so iteration follows
 * insertion order. The map is stored and returned as is, without copying.
 */
package com.ixsano.premium;

import java.util.LinkedHashMap;

public class PremiumExamData {
    private LinkedHashMap<String, PremiumExamDataItem> examDataMap;
    private String titleText;

    public LinkedHashMap<String, PremiumExamDataItem> getExamDataMap() {
        return examDataMap;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setExamDataMap(LinkedHashMap<String, PremiumExamDataItem> examDataMap) {
        this.examDataMap = examDataMap;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
