/*
 * Bridges the native Cocos game layer and the Android activity in both directions. Static methods
 * with the receiveJNICall prefix (and a few others) are entered from native code and either
 * forward to the single registered listener, open system settings or URLs, or answer straight back
 * through a private native callback. The on-prefixed methods go the other way, pushing login,
 * logout, share, lifecycle, back-key, notification and purchase results into native code. The
 * listener and context are static shared state set by initHelp, which must run before any
 * forwarding method is entered.
 */
package mmddt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;

import com.ixdevel.mmddt.FacebookLoginDelegate;
import com.ixdevel.tracking.AdJustApplication;
import com.ixdevel.tracking.AppsFlyerAgent;

import java.util.ArrayList;

public class ChannelJNIHelpr {
	
	public interface ChannelJNIHelpListener
	{
		void showInfo(String aUserID);
		void showMyInfo();
		void openForums();
		void receiveSwitchScene(String aSceneID);
		void receiveRegister(String aUserName);
		void showAnnounceWebView(String aUrl);
		void insertRoleIDAndAreaIDToSohaSDK(String aRoleID,String aAreaID);
		void receiveCocosToJava(int aType,String aInfo);
		void initSDK();
		void doPurshase(float aPrice,String aProductName);
		void doLogin();
		void ShowInfo();
		void doLogout();
		void doIslogin();
		String getPhoneIMEI();
		String getPhoneMacAddress();
		void doPayssionPurshase(float aPrice,String aProductName,String aEmail,String aName,String aPayssionName);
		
	}
	
	/**
	 * Set only by initHelp; every method that forwards to it dereferences it without a null check,
	 * so calling one before initHelp throws NullPointerException.
	 */
	private static ChannelJNIHelpListener mJNIHelpListener;

	private static native void isLoginResualt(int mFlag);
	private static native void logoutResualt(Boolean isSuccess);
	private static native void loginResualt(int fromType,String userid,String username,ArrayList<String> others);
	private static native void logoInitResualt(Boolean isSuccess);
	private static native void initGame();
	/**
	 * Read by the settings, network-check and URL methods; the settings and network methods do
	 * nothing while it is null.
	 */
	private static Context mUtilsContext = null;

	/**
	 * aContext must be an Activity or the cast throws ClassCastException; the keep-screen-on flag
	 * stays on that window after this returns.
	 */
	public static void initHelp(ChannelJNIHelpListener aListener,Context aContext)
	{
		mJNIHelpListener = aListener;
		mUtilsContext = aContext;
		((Activity)aContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private static native void networkStatus(int status);
	private static native void deviceInfo(String deviceStr);
	private static native void javaToCocosInfo(int aType,String aInfo);
	private static native void purchaseFilish(boolean filish,String orderid);

	public static void receiveJNICallShowUserInfo(String aUserID)
	{
		MMDDTUtils.LOGInfo("mmddt","receiveJNICallShowUserInfo java");
		mJNIHelpListener.showInfo(aUserID);
	}
	
	public static void receiveJNICallShowMyInfo()
	{
		MMDDTUtils.LOGInfo("mmddt","receiveJNICallShowUserInfo java");
		mJNIHelpListener.showMyInfo();
	}
	
	public static void receiveJNICallOpenForums()
	{
		MMDDTUtils.LOGInfo("mmddt","receiveJNICallShowUserInfo java");
		mJNIHelpListener.openForums();
	}
	
	/**
	 * The aString argument is not read; every call triggers the same share.
	 */
	public static void receiveJNICallSocialRequest(String aString)
	{
		FacebookLoginDelegate.Share();	
	}
	
	/**
	 * MMDDTBaseActivity.onCreate calls this right after setup unless needWaitSDKInit returns true,
	 * in which case game start waits for a later call.
	 */
	public static void shouldInitGame()
	{
		initGame();
	}
	
	/**
	 * The same name and value pair goes to both tracking libraries, one after the other.
	 */
	public static void receiveJNICallTrackEvent(String name, String value){
		MMDDTUtils.LOGInfo("MMDDT", "receiveJNICallTrackEvent" + " name:" + name +"value:" + value);
		Log.d("receiveJNICallTrackEvent Tracker", "Track event " + name + " value " + value);
		AppsFlyerAgent.trackEvent(name, value);
		AdJustApplication.trackEvent(name, value);
	}
	
	public static void onLoginSuccess(int aType,String aUserID,String aUserName,ArrayList<String> aOthers)
	{

		MMDDTUtils.LOGInfo("mmddt","onLoginSuccess jvaa");
		
		// Gives the native loginResualt an empty list instead of null, so it always receives a
		// list to read.
		if (aOthers == null)
		{
			aOthers = new ArrayList<String>();
		}
		
		loginResualt(aType, aUserID, aUserName, aOthers);
	}
	public static void onLogout(Boolean isSuccess)
	{
		MMDDTUtils.LOGInfo("mmddt","onLogout java");
		logoutResualt(isSuccess);
	}		
	public static void onIslogin(int type)
	{
		MMDDTUtils.LOGInfo("mmddt", "onIslogin java");
		isLoginResualt(type);
	}
	
	private static native void socialStateResponse(int rt);
	public static void onfbShareResult(int resultId)
	{
		socialStateResponse(resultId);
	}
	public static void onLogoInit(Boolean isSuccess)
	{
		logoInitResualt(isSuccess);
	}
	
	private static native void onReciveShouldBack();
	public static void onBackKeyDown(){
		onReciveShouldBack();
	}
	
	private static native void onEnterBackground();
	public static void onGameEnterBackground(){
		onEnterBackground();
	}
	
	private static native void onEnterForeground();
	public static void onGameEnterForeground(){
		onEnterForeground();
	}
	
	private static native void receiveNotification(int type);
	public static void onReceiveNotification(int type){
		receiveNotification(type);
	}
	
	public static void receiveJNICallLogin()
	{
		mJNIHelpListener.doLogin();
	}
	
	public static void receiveJNICallGoToScene(String aSceneID)
	{
		mJNIHelpListener.receiveSwitchScene(aSceneID);

	}
	
	public static void receiveJNICallRegister(String aSceneID){
		mJNIHelpListener.receiveRegister(aSceneID);

	}

	public static void showAnnounceWebView(String aURL){
		mJNIHelpListener.showAnnounceWebView(aURL);
	}
	
	public static void receiveJNICallInitSDK(){
		mJNIHelpListener.initSDK();
	}
	
	public static void receiveJNICallPurshase(float cost,String order){
		mJNIHelpListener.doPurshase(cost, order);
	}
	
	public static void receiveJNICallPayssionPurshase(float cost,String order,String mailaddress,String playerName,String paymentMode){
		mJNIHelpListener.doPayssionPurshase(cost, order,mailaddress,playerName,paymentMode);
	}
	
	public static void receiveJNICallShowInfo()
	{
		mJNIHelpListener.ShowInfo();
	}

	public static void receiveJNICallLogout()
	{
		mJNIHelpListener.doLogout();
	}
	public static void receiveJNICallIsLogin()
	{
		mJNIHelpListener.doIslogin();
	}
	
	public static String receiveGetPhoneIMEI(){
		return mJNIHelpListener.getPhoneIMEI();
	}
	
	public static String receiveGetPhoneMacAddress(){
		return mJNIHelpListener.getPhoneMacAddress();
	}
	
	public static void receiveJNICallOpenWifiSetting(){
		if(mUtilsContext != null){
			MMDDTUtils utils = new MMDDTUtils();
			utils.openWIFISetting(mUtilsContext);
		}
	}
	
	public static void receiveJNICallOpenWirelessSetting(){
		if (mUtilsContext != null) {
			MMDDTUtils utils = new MMDDTUtils();
			utils.openWirelessSetting(mUtilsContext);
		}
	}
	public static void receiveJNICallCheckNetwork(){
		if (mUtilsContext != null) {
			MMDDTUtils utils = new MMDDTUtils();
			// The code produced by checkNetworkState is logged and then passed unchanged to the
			// native networkStatus callback.
			int is = utils.checkNetworkState(mUtilsContext);
			MMDDTUtils.LOGInfo("mmddt", Integer.toString(is));
			networkStatus(is);
		}
	}
	/**
	 * Needs no stored context, so unlike the methods above it reports to native code even before
	 * initHelp.
	 */
	public static void receiveJNICallCheckDeviceInfo(){
		
			MMDDTUtils utils = new MMDDTUtils();
			String deviceStr = utils.checkDevice();
			MMDDTUtils.LOGInfo("mmddt", deviceStr);
			deviceInfo(deviceStr);
	
	}
	public static void receiveJNICallShowURL(String aUrl)
	{
		// A null or empty URL is ignored; otherwise ACTION_VIEW lets the system choose which app
		// opens it.
		if (aUrl != null && aUrl.length() > 0) {
			Uri uri = Uri.parse(aUrl);
		    Intent it = new Intent(Intent.ACTION_VIEW, uri);   
			mUtilsContext.startActivity(it);
		}
	}
	
	public static void receiveJNICallcocosToJava(int aType,String aInfo){
		mJNIHelpListener.receiveCocosToJava(aType, aInfo);
	}
	
	public static void doInsertUserIDAndAreaToShGame(String aUserID,String aAreaID)
	{
		mJNIHelpListener.insertRoleIDAndAreaIDToSohaSDK(aUserID, aAreaID);
	}
	
	public static void onPurchaseFilish(boolean filish,String orderid){
		MMDDTUtils.LOGE("mmddt", "onPurchaseFilish " + orderid);
		purchaseFilish(filish,orderid);
	}
	
	/**
	 * Uses an exact class comparison, so only a plain ArrayList is counted; a subclass or any
	 * other type yields 0, and null throws NullPointerException. Example: a three-element
	 * ArrayList returns 3.
	 */
	@SuppressWarnings("unchecked")
	public static int returnArrayCount(Object anObject){
		int arrayCount = 0;
		if (anObject.getClass() == ArrayList.class) {
			ArrayList<Object> array = (ArrayList<Object>) anObject;
			arrayCount = array.size();
			MMDDTUtils.LOGE("mmddt", "arrayCount:" + arrayCount);
		}
		return arrayCount;
	}
	
	@SuppressWarnings("unchecked")
	public static String returnStringFromArray(Object anObject, int anIndex) {
		String arrayString = "";
		if (anObject.getClass() == ArrayList.class) {
			ArrayList<Object> array = (ArrayList<Object>) anObject;
			// Only the upper bound is checked; a negative index reaches get and throws
			// IndexOutOfBoundsException.
			if (anIndex < array.size()) {
				arrayString = (String) array.get(anIndex);
				MMDDTUtils.LOGE("mmddt", "arrayString:" + arrayString);
			}
		}
		return arrayString;
	}
	
	/**
	 * Hands aType and aInfo to the native javaToCocosInfo; set_products calls this with type 101.
	 */
	public static void doPostInfoToJava(int aType,String aInfo){
		javaToCocosInfo(aType, aInfo);
	}

}
