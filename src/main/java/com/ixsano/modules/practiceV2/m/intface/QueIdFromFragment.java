/*
 * Contract for something that supplies a base question id as an int.
 */
package com.ixsano.modules.practiceV2.m.intface;

public interface QueIdFromFragment {
     int baseQId();
}
