/*
 * Card carrying a list of PracticeSectionByExamLangModel entries for an exam topic card. The list
 * is stored and returned as given and stays null until set.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.modules.practiceV2.m.model.PracticeSectionByExamLangModel;

import java.util.List;

public class DynamicPracticeTabExamTopicCard extends DynamicCardsBaseRow {

    private List<PracticeSectionByExamLangModel> practiceSectionByExamLangList;

    public DynamicPracticeTabExamTopicCard() {

    }

    public List<PracticeSectionByExamLangModel> getPracticeSectionByExamLangList() {
        return practiceSectionByExamLangList;
    }

    public void setPracticeSectionByExamLangList(List<PracticeSectionByExamLangModel> practiceSectionByExamLangList) {
        this.practiceSectionByExamLangList = practiceSectionByExamLangList;
    }

}
