/*
 * Static entry points for native code, each forwarding to the activity that registered itself here
 * during its onCreate.
 */
package com.ixdevel.mmddt;

import android.util.Log;

public class JniHelperPT {

	private static IJnihelperPT sHelper = null;
	private static MMDDT _mmddt = null;

	public static void registerHelper(IJnihelperPT p) {
		sHelper = p;
	}
	
	
	public static void registerMMDDT(MMDDT mmddt) {
		 _mmddt = mmddt;
	}
	/** 通知java进行游戏登入
	 * @param type ：IJnihelperPT.LoginType枚举值
	 */
	public static void loginWithType(String type) {
		if (sHelper == null) {
			Log.d("mmddt", "loginWithType error:Jnihelper not registed");
			return ;
		}
		// type is a decimal string, and a non-numeric value throws NumberFormatException. Any
		// number other than 1 reaches doLoginWithType as null, which MMDDT reports as a cancel
		// with code 52.
		int dwValue = Integer.parseInt(type);
		IJnihelperPT.LoginType LoginTypeValue = null;
		if(dwValue ==  IJnihelperPT.LoginType.TYPE_FACEBOOK.value())
		{
			LoginTypeValue = IJnihelperPT.LoginType.TYPE_FACEBOOK;
		}
		
		sHelper.doLoginWithType(LoginTypeValue);
	}
	
	/**
	 * 打开fb官方网站
	 */
	public static void gotoFBWebsit() {
		if (sHelper == null) {
			Log.d("mmddt", "loginWithType error:Jnihelper not registed");
			return ;
		}
		
		sHelper.gotoFbOfficalWebsit();
	}
	
	public static void trackCreateRole(String RoleName){
		// Unlike the login entry points, this has no registration check, so registerMMDDT must
		// have run first.
		_mmddt.trackEventTracking("Role", "CreateRole", RoleName, null);
	 }
	
	 public static void trackEventUserLevelUpTo(String level) {
		 _mmddt.trackEventTracking("LevelUp", "LevelUpTo", level, null);
	 }
	
	

}
