/*
 * Stand-in for the Baidu location SDK's BDLocation: a location fix's address parts.
 */
package com.baidu.location;

public class BDLocation {
	private String province;
	private String city;
	private String district;

	public BDLocation(String province, String city, String district) {
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
