/*
 * Gson model mapping the JSON keys id and what_for to two strings.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class WhatForDataBean {
	@SerializedName("id")
	public String id;
	@SerializedName("what_for")
	public String whatFor;
}
