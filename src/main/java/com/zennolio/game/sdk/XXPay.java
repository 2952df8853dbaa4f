/*
 * Payment plugin contract: callers check method support, then start a payment.
 */
package com.zennolio.game.sdk;

public interface XXPay extends XXPlugin {
	
	int PLUGIN_TYPE = 2;
	
	/**
	 * 检测对应方法是否支持
	 */
	boolean isSupportMethod(String methodName);

	void pay(XXPayParams params);

}
