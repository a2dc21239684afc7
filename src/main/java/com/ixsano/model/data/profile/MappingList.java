/*
 * Lazily created single holder for one shared MappingData: getInstance builds it on the first call
 * and returns that same object afterwards, and getMappingData gives null until setMappingData
 * runs.
 */
package com.ixsano.model.data.profile;

public class MappingList {
	private static MappingList instance;
	private MappingData mappingData;
	private MappingList(){}
	
	public static MappingList getInstance(){
		if(instance != null){
			return instance;
		}else{
			instance = new MappingList();
			return instance;
		}
	}
	
	public MappingData getMappingData(){
		return mappingData;
	}
	
	public void setMappingData(MappingData _mappingData){
		mappingData = _mappingData;
	}

}
