/*
 * Callback that receives the int index of a chosen time slot.
 */
package com.ixsano.modules.aitsRevamp.listener;

public interface OnTimeSelectListener {

    public void OnTimeSlotSelect(int selectedTimeSLotIndex);
}
