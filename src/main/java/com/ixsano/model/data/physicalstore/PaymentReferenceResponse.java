/*
 * Declares an empty class with no fields or methods.
 */
package com.ixsano.model.data.physicalstore;

public class PaymentReferenceResponse {

}
