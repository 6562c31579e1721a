package vn.talribex.apps.ionline.model;

/** The logged-in account; type 0 is an own account, which can change its password. */
public class AccountInfo {
	public int accountType;
}
