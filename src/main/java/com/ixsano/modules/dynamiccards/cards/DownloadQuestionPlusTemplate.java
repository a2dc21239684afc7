/*
 * Marker card type with no fields of its own beyond the base row.
 */
package com.ixsano.modules.dynamiccards.cards;

public class DownloadQuestionPlusTemplate extends DynamicCardsBaseRow{

    public DownloadQuestionPlusTemplate() {

    }

}
