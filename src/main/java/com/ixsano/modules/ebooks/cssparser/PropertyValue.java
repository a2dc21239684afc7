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
		// Gives "property: value", for example "color: red"; hashCode hashes this text ignoring case.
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
		String text = this.toString();
		int h = 0;
		for(int i = 0; i < text.length(); i++)
		{
			h = 31*h + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
		}
		return h;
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
