package com.fendavex;

public interface PayInterface {

	void pay(String code, int buyNum);

	void pay(String code, int buyNum, int price, String productName,
			String productDesc, int randNum);
}
