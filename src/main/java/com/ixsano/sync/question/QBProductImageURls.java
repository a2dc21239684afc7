/*
 * Image entry: two int ids, a name, an int flag and a URL string.
 */
package com.ixsano.sync.question;

public class QBProductImageURls 
{
	public int qc_id;
	
	public int image_id;
	
	public String image_name;
	
	public int is_equation;
	
	public String image_url;
}
