package com.xbl.staract;

public class SysConstant {
	/**
	 * The game's update address: the config's UPDATE_URL, set when Staract starts.
	 */
	public static String UPDATE_URL = "";
}
