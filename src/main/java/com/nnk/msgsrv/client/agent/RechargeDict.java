/*
 * String codes compared against and written into message fields: the overload handler matches the
 * command field with RECHARGE_COMMAND and puts CALLBACK_FAILURE in its reply's result field.
 */
package com.nnk.msgsrv.client.agent;

/**
 * 定义慢充常量.
 * 
 *
 */
public interface RechargeDict {
	
	String BROKER2_SUCCEE = "1";
	
	String BROKER2_FAILURE = "9";
	
	String CALLBACK_SUCCEE = "1";
	
	String CALLBACK_FAILURE = "9";
	
	String CALLBACK_REFUND = "10";
	
	String CALLBACK_INDETERMINACY = "18";
	
	String RECHARGE_COMMAND = "22";
	
	String SECRET_KEY_RECHARGE_COMMAND = "23";
	
	String QUERY_COMMAND = "11";
	
	String RESULT_COMMAND = "33";
	
	/**
	 * SlowIntDict declares the same name, so a class implementing both interfaces must qualify it.
	 */
	String EMPTY_FIELD = "NA";
	
}
