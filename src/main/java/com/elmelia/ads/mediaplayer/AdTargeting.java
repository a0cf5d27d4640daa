/*
 * Holds optional targeting values for an ad request and turns some of them into one parameter
 * string. buildTargetParams appends a key=value entry followed by a pipe for each non-null value
 * among gender, birthday, location, keywords, test devices, age, marital status, metro, ethnicity,
 * both postal codes, DMA code and geo. Region, city and the other place setters, placement, custom
 * params and ad category are stored but not written into that string.
 */
package com.elmelia.ads.mediaplayer;

import android.location.Location;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class AdTargeting {

	/** Set of AdTargeting variables */

	private Set testDevices;
	private Set keywords;

	private String age;
	private Gender gender;
	private Date birthday;
	private Location location;
	private AdPlacement placement;
	private ArrayList customParams = null;
	private String postalCode;
	private String metro;
	private String district;
	private String region;
	private String state;
	private String city;
	private String neighborhood;
	private String country;
	private String ethnicity;
	private String maritalStatus;
	private String province;
	private String geo;
	private String currentPostalCode;
	private String dmaCode;
	private String adCategory;

	private static String TAG = AdTargeting.class.getSimpleName();

	/**
	 * Returns this so targeting calls can be chained.
	 */
	public AdTargeting withLocation(Location location) {
		this.location = location;
		return this;
	}

	public String getAdCategory() {
		return adCategory;
	}

	public void setAdCategory(String category) {
		this.adCategory = category;
	}

	public void setCustomParams(ArrayList customparams) {
		this.customParams = customparams;
	}

	public AdPlacement getPlacement() {
		return placement;
	}

	public void setRegion(String region)

	{
		this.region = region;

	}

	public String getRegion() {
		return this.region;

	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return this.city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public void setCountry(String city) {
		this.country = city;
	}

	public String getCountry() {
		return this.country;
	}

	public void setProvince(String city) {
		this.province = city;
	}

	public String getProvince() {
		return this.province;
	}

	public void setDistrict(String city) {
		this.district = city;
	}

	public String getDistrict() {
		return this.district;
	}

	public void setNeighborhood(String city) {
		this.neighborhood = city;
	}

	public String getNeighborhood() {
		return this.neighborhood;
	}

	public String getEthnicity() {
		return this.ethnicity;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getCurrentPostalCode() {
		return currentPostalCode;
	}

	public String getDmaCode() {
		return dmaCode;
	}

	public String getGeo() {
		return geo;
	}

	public String getMetro() {
		return metro;
	}

	public String getAge() {
		return age;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public Set getKeywords() {
		return keywords;
	}

	public Set getTestDevices() {
		return testDevices;
	}

	public Location getLocation() {
		return location;
	}

	public Gender getGender() {
		return gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	public ArrayList getCustomParams() {
		return customParams;
	}

	/**
	 * Entries follow a fixed order; for example gender FEMALE, age "30" and keywords news and
	 * sports give "sex=Female|keywords=news,sports|age=30|", with keyword order set by the set's
	 * iterator.
	 */
	protected String buildTargetParams() {
		String params = "";
		try {
			if (this.getGender() != null) {
				params += "sex=" + this.getGender().toString() + "|";
			}
			if (this.getBirthday() != null) {
				// An English locale keeps the date digits the same whatever the device locale,
				// e.g. "birthday=1990-05-04|".
				params += "birthday="
						+ new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
						.format(this.getBirthday()) + "|";
			}

			if (this.getLocation() != null) {
				// Latitude and longitude are joined by a slash, e.g. "latlong=51.5/-0.12|".
				params += "latlong=" + this.getLocation().getLatitude() + "/"
						+ this.getLocation().getLongitude() + "|";
			}

			if (this.getKeywords() != null) {
				Iterator it = this.getKeywords().iterator();
				String key = "";
				while (it.hasNext()) {
					String value = (String) it.next();

					if (key.equals("")) {
						key += value;
					} else {
						key += "," + value;
					}

				}

				// An empty set still adds the key, giving "keywords=|".
				params += "keywords=" + key + "|";
			}

			if (this.getTestDevices() != null) {

				Iterator it = this.getTestDevices().iterator();
				String testDevices = "";
				while (it.hasNext()) {
					String value = (String) it.next();

					if (!testDevices.equals("")) {
						testDevices += "," + value;
					} else {
						testDevices += value;
					}

				}

				params += "test_devices=" + testDevices + "|";

			}

			if (this.getAge() != null) {
				params += "age=" + this.getAge() + "|";
			}

			if (this.getMaritalStatus() != null) {
				params += "maritalStatus=" + this.getMaritalStatus() + "|";
			}

			if (this.getMetro() != null) {
				params += "metro=" + this.getMetro() + "|";
			}

			if (this.getEthnicity() != null) {
				params += "ethnicity=" + this.getEthnicity() + "|";
			}

			if (this.getPostalCode() != null) {
				params += "postalcode=" + this.getPostalCode() + "|";
			}
			if (this.getCurrentPostalCode() != null) {
				params += "currpostal=" + this.getCurrentPostalCode() + "|";
			}

			if (this.getDmaCode() != null) {
				params += "dmacode=" + this.getDmaCode() + "|";
			}
			if (this.getGeo() != null) {
				params += "geo=" + this.getGeo()+ "|";
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

		SdkUtils.logDebug(TAG, "AdRequest: target params =>" + params);
		return params;
	}

}
