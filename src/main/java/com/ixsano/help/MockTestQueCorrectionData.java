/*
 * Data holder for one mock-test correction report sent by SuggestCorrectionQB.
 */
package com.ixsano.help;

public class MockTestQueCorrectionData {
        public int customerId;
        public int languageId;
        public int productId;
        public int model_test_id;
        public int mtqNo;
        public String problemText;
}
