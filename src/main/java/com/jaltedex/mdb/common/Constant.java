/*
 * Holds fixed integer link states and four-character message codes, each C-prefixed send code
 * paired with an R-prefixed receive code of the same number.
 */
package com.jaltedex.mdb.common;

public class Constant {
	
	public static final int	MDB_STATUS_DISCONNECTED							= 0;
	public static final int	MDB_STATUS_CONNECTING							= 1;
	public static final int	MDB_STATUS_CONNECTED							= 2;
	
	public static final String PURCHASE_SEND					= "C001";
	public static final String PURCHASE_RECV					= "R001";
	
	public static final String Void_SEND						= "C002";
	public static final String Void_RECV						= "R002";
	
	public static final String Cancel_SEND						= "C008";
	public static final String Cancel_RECV						= "R008";
}
