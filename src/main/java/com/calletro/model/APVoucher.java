/*
 * Holds a voucher's expiry, product identifier, domain id and type, voucher type and an ARS flag
 * as plain fields on top of APModel, with accessors and no logic of its own.
 */
package com.calletro.model;

public class APVoucher extends APModel {

	/**
	 * expires_at stays a raw string; nothing here parses or compares it as a date.
	 */
	protected String expires_at;
	protected String product_identifier;
	protected String voucher_domain_id;
	protected String voucher_domain_type;
	protected String voucher_type;

	/**
	 * The only non-string field; its getter keeps the field name, giving isIs_ars.
	 */
	protected boolean is_ars;
	

	public String getExpires_at() {
		return expires_at;
	}

	public String getProductIndentifier() {
		return product_identifier;
	}

	public String getVoucher_domain_id() {
		return voucher_domain_id;
	}

	public String getVoucher_domain_type() {
		return voucher_domain_type;
	}

	public String getVoucher_type() {
		return voucher_type;
	}

	public boolean isIs_ars() {
		return is_ars;
	}

	public void setExpires_at(String expires_at) {
		this.expires_at = expires_at;
	}

	public void setIs_ars(boolean is_ars) {
		this.is_ars = is_ars;
	}

	public void setVoucher_domain_id(String voucher_domain_id) {
		this.voucher_domain_id = voucher_domain_id;
	}

	public void setVoucher_domain_type(String voucher_domain_type) {
		this.voucher_domain_type = voucher_domain_type;
	}

	public void setVoucher_type(String voucher_type) {
		this.voucher_type = voucher_type;
	}
}
