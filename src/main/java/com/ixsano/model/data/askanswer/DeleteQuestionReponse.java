/*
 * Holds a question's deletion outcome behind getters and setters. isDeleted is a String and result
 * a boxed Integer, so each stays null until it is set.
 */
package com.ixsano.model.data.askanswer;

public class DeleteQuestionReponse {

    private String isDeleted;
    private String message;
    private Integer result;

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getMessage() {
        return message;
    }

    public Integer getResult() {
        return result;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
