/*
 * Callback that hands one question id to its implementer.
 */
package com.ixsano.modules.questionbank.newqbrun;

public interface TransferQuestionId {
    void transferQuestionId(int questionId);
}
