/*
 * Holds one customer's profile, filled by one of three constructors. The no-argument constructor
 * keeps the declared defaults: Name "Guest", CustomerId -1, empty strings, and null premium, ads
 * and referral fields. The eleven-argument constructor hands off to the full constructor with
 * nulls for the last seven arguments. The five-argument constructor sets only the premium and ads
 * fields.
 */
package com.ixsano.model.data;

import java.util.Map;

public class UserProfile {
	public String Name = "Guest";
	public String TokenId = "";
	public String ContactNum = "";
	public String EmailId = "";
	public String Password = "";
	/**
	 * Stays -1 unless one of the two constructors that take a customer id is used.
	 */
	public int CustomerId = -1;
	public String Address = "";
	public String city = "";
	public String state = "";
	public String profile_image = "";
	public String dateofbirth = "";
	public String qualification = "";
	public String is_premium_account;
	public String premium_account_expired;
	public String premium_account_started;
	public String premium_account_type;
	public String disable_ads;
	public String getCustomer_referral_code;
	public Map<String, String> customer_referred_info;

	public UserProfile() {
	}


	/**
	 * The basic profile of a login or sign-up, without the premium, ads and referral fields,
	 * which stay null.
	 */
	public UserProfile(int CustomerId, String name, String email, String contact,
					   String tokenId, String address, String city, String state,
					   String profile_picture, String date_of_birth, String qualification) {
		this(CustomerId, name, email, contact, tokenId, address, city, state, profile_picture, date_of_birth, qualification,
				null, null, null, null, null, null, null);
	}

	/**
	 * Copies each argument straight into its field with no checks, so a null argument replaces the
	 * default; for example, a null name leaves Name null rather than "Guest". Password is not a
	 * parameter and keeps its empty string.
	 */
	public UserProfile(int CustomerId, String name, String email, String contact,
					   String tokenId, String address, String city, String state,
					   String profile_picture, String date_of_birth, String qualification, String disable_ads,
					   String is_premium_account, String premium_account_started, String premium_account_expired,
					   String premium_account_type, String customer_referral_code, Map<String, String> customer_referred_info) {

		this.Name = name;
		this.TokenId = tokenId;
		this.EmailId = email;
		this.ContactNum = contact;
		this.CustomerId = CustomerId;
		this.Address = address;
		this.city = city;
		this.state = state;
		this.profile_image = profile_picture;
		this.dateofbirth = date_of_birth;
		this.qualification = qualification;

		this.is_premium_account = is_premium_account;
		this.premium_account_expired = premium_account_expired;
		this.premium_account_started = premium_account_started;
		this.premium_account_type = premium_account_type;

		this.disable_ads = disable_ads;
		this.getCustomer_referral_code = customer_referral_code;

		// The map is stored by reference, so later changes to the caller's map show through this
		// profile.
		this.customer_referred_info = customer_referred_info;
	}

	/**
	 * Turns the int flags into strings with String.valueOf, so 1 becomes "1" and 0 becomes "0";
	 * every other field keeps its declared default.
	 */
	public UserProfile(int is_premium_account, String premium_account_type, String premium_account_started, String premium_account_expired, int disable_ads) {
		this.is_premium_account = String.valueOf(is_premium_account);
		this.premium_account_expired = premium_account_expired;
		this.premium_account_started = premium_account_started;
		this.premium_account_type = premium_account_type;
		this.disable_ads = String.valueOf(disable_ads);
	}
}
