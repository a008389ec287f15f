/*
 * Contract through which JniHelperPT reaches the activity for typed login and opening the Facebook
 * page.
 */
package com.ixdevel.mmddt;

/** 本接口让MMDDT.java继承
 **/
public interface IJnihelperPT {

	public enum LoginType {
		TYPE_FACEBOOK(1),
		;

		private final int mType;
		private LoginType(int p) {
			mType = p;
		}
		public int value() {
			return mType;
		}

	}

	public void doLoginWithType(LoginType p);
	
	public void gotoFbOfficalWebsit();
}
