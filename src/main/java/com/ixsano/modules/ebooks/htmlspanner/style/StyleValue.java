/*
 * Holds a style length as an int whose unit defaults to PX; getFloatValue falls back to the int
 * when no float is set, and new StyleValue(12).toString() gives "12PX".
 */
package com.ixsano.modules.ebooks.htmlspanner.style;

public class StyleValue {
	
	public enum Unit {PX, EM, PERCENTAGE}
	
	private Integer intValue;
	private Float floatValue;
	private Unit unit = Unit.PX;
	
	public StyleValue(int value){
		intValue = Integer.valueOf(value);
	}
	
	public int getIntValue() {
		return intValue;
	}
	
	public float getFloatValue() {
		if (floatValue == null) {
			return intValue.floatValue();
		}
		return floatValue;
	}
	
	public Unit getUnit(){
		return unit;
	}
	
	@Override
	public String toString(){
		if (intValue!=null){
			return ""+intValue+unit;
		} else {
			return ""+floatValue+unit;
		}
	}

}
