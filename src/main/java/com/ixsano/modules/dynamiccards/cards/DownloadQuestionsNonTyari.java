/*
 * Marker card type that adds nothing to the base row's fields.
 */
package com.ixsano.modules.dynamiccards.cards;

public class DownloadQuestionsNonTyari extends DynamicCardsBaseRow{
    public DownloadQuestionsNonTyari() {

    }
}
