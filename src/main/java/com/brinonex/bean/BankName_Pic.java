package com.brinonex.bean;

import com.brinonex.R;

/**
 * Bank code (as the withdraw index answers it in bankCode) to the bank's icon.
 * Codes: ICBC, ABC, BOC, CCB, CMB, BCOM; any other code gets the plain card icon.
 */
public class BankName_Pic {

	private String bankCode;

	public BankName_Pic(String bankCode) {
		this.bankCode = bankCode;
	}

	public int bank_Pic() {
		if ("ICBC".equals(bankCode)) {
			return R.drawable.bank_icbc;
		} else if ("ABC".equals(bankCode)) {
			return R.drawable.bank_abc;
		} else if ("BOC".equals(bankCode)) {
			return R.drawable.bank_boc;
		} else if ("CCB".equals(bankCode)) {
			return R.drawable.bank_ccb;
		} else if ("CMB".equals(bankCode)) {
			return R.drawable.bank_cmb;
		} else if ("BCOM".equals(bankCode)) {
			return R.drawable.bank_bcom;
		}
		return R.drawable.bank_default;
	}
}
