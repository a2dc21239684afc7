/*
 * Checked exception holding just a message, passed up to Exception.
 */
package com.ixsano.api;

public class OTException extends Exception
{
    public OTException(String msg)
    {
        super(msg);
    }
}
