/*
 * Wraps a list of CommonStoreHomeItem entries in one data property, with a getter and setter.
 */
package com.ixsano.model.data.physicalstore;

import java.util.List;

public class CommonStoreHome {
	
	
	private List<CommonStoreHomeItem> data;
	
	public List<CommonStoreHomeItem> getData() {
		return data;
	}
	
	public void setData(List<CommonStoreHomeItem> data){
		this.data = data;
	}

}
