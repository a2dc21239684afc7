/*
 * Lazily created single holder for the current UserData. destroyInstance drops the shared object,
 * so the next getInstance call builds a fresh one whose getUserData returns null until setUserData
 * is called.
 */
package com.ixsano.model.data.profile;

public class UserProfileData {
	
	private UserData userData;
	
	private static UserProfileData instance;
	
	private UserProfileData(){}
	
	public static void destroyInstance(){
		if(instance != null)
			instance = null;
	}
	
	
	public static void setUserProfileData(){
		
	}
	
	public static UserProfileData getInstance(){
		if(instance == null){
			instance = new UserProfileData();
			return instance;
		}else{
			return instance;
		}
	}
	
	public UserData getUserData(){
		return userData;
	}
	
	public void setUserData(UserData _userData){
		userData = _userData;
	}
}
