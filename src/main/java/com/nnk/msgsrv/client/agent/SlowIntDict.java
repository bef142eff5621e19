/*
 * Zero-based positions of fields in a message split on spaces; the overload handler reads the
 * command at COMMAND_ID_INDEX and overwrites RESULT_INDEX.
 */
package com.nnk.msgsrv.client.agent;

/**
 * 定义慢充下标常量.
 * 
 *
 */
public interface SlowIntDict {
	
	int RESULT_INDEX = 0;
	
	int IN_ORDER_ID_INDEX = 1;
	
	int MER_ID_INDEX = 2;
	
	int MER_ACCOUNT_INDEX = 3;
	
	int OEM_ORDER_ID_INDEX = 4;

	int CARD_TYPE_INDEX = 5;
	
	int VALUE_INDEX = 6;
	
	int TIMEOUT_INDEX = 7;
	
	int PROVINCE_INDEX = 8;
	
	/**
	 * Callers check that the split array is longer than this index before reading it, since short
	 * messages lack the field.
	 */
	int COMMAND_ID_INDEX = 9;
	
	int CARD_SN_INDEX = 10;
	
	int CDKEY_INDEX = 11;
	
	int MOB_INDEX = 12;
	
	int SEND_TIME_INDEX = 13;
	
	int UR_INDEX = 14;
	
	int ATTACH_INDEX = 15;
	
	int ORG_COMMAND_INDEX = 16;
	
	int REAL_VALUE_INDEX = 17;
	
	int CHG_TIME_INDEX = 18;
	
	int CFM_TIME_INDEX = 19;
	
	int CBRETRY_INDEX = 20;
	
	int CHECK_TIME_INDEX = 21;
	
	int TRAN_INFO_INDEX = 22;
	
	/**
	 * 空字段.
	 */
	String EMPTY_FIELD = "NA";
	
}
