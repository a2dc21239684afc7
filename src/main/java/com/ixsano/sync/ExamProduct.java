/*
 * Pairs a product id with an exam id in two public int fields.
 */
package com.ixsano.sync;

public class ExamProduct
{
    public int productId;

    public int examId;
}
