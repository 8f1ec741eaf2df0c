package com.zalmelia.androidmarket.utils;

public class Constants {
	// Store  ID - every market has it´s own id	
	public static final int STORE_ID_ANDROID = 6; 
}
