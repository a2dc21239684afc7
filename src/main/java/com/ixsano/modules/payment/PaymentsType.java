package com.ixsano.modules.payment;

import java.util.List;

/**
 * One payment option of the payment list: its title, subtitle and offer text, the cta naming the
 * method (for example "card_juspay", "wallets_juspay", "upi_juspay", "lazypay"), and for wallets,
 * net banking and UPI the sub options to choose from. Gson fills the fields by name. selected and
 * selectedSubOption are screen state only and are not part of the server reply.
 */
public class PaymentsType {

    private String title;
    private String subTitle;
    private String offerMsg;
    private String cta;
    private List<PaymentSubOption> paymentSubOptions;

    private transient boolean selected;
    private transient int selectedSubOption = -1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getOfferMsg() {
        return offerMsg;
    }

    public void setOfferMsg(String offerMsg) {
        this.offerMsg = offerMsg;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public List<PaymentSubOption> getPaymentSubOptions() {
        return paymentSubOptions;
    }

    public void setPaymentSubOptions(List<PaymentSubOption> paymentSubOptions) {
        this.paymentSubOptions = paymentSubOptions;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectedSubOption() {
        return selectedSubOption;
    }

    public void setSelectedSubOption(int selectedSubOption) {
        this.selectedSubOption = selectedSubOption;
    }

    /**
     * A wallet, bank or UPI app under an option: its type (for example "paytm_juspay" or
     * "others_juspay"), the name shown and the code sent with the payment.
     */
    public static class PaymentSubOption {

        private String type;
        private String name;
        private String code;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
