package com.ixsano.modules.ebooks.cssparser;

/**
 * Holds a property and its corresponding value (in string format).
 */
final public class PropertyValue 
{

	/**
	 * The property.
	 */
	private String property;

	/**
	 * The value (in string format).
	 */
	private String value;


	@Override
	public String toString()
	{
		// Gives "property: value", for example "color: red"; hashCode hashes this text.
		return property+": "+value;
	}

	
	@Override
	public boolean equals(Object o)
	{
		// Any other type, including null, is never equal.
		if(o instanceof PropertyValue)
		{
			PropertyValue propertyValue = (PropertyValue)o;
			return propertyValue.property.equalsIgnoreCase(property) && propertyValue.value.equalsIgnoreCase(value);
		}
		return false;
	}
	

	@Override
	public int hashCode()
	{
		return this.toString().hashCode();
	}


	/**
	 * @return the property
	 */
	public String getProperty() {
		return property;
	}


	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

}
