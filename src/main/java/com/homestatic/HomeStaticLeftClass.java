/*
 * Plain holder for one promoted app's name, package and icon address.
 */
package com.homestatic;

public class HomeStaticLeftClass {

	public String app_name;
	public String app_pakage_name;
	public String app_icon_url;
}
