/*
 * Singleton bridge from game code to the Android activity and the Platform library. Each action
 * runs only on Android, casting Gdx.app to MainActivity and queueing a numbered message: to
 * myHandler for buy, and to the Platform handler otherwise. Off Android, actions do nothing and
 * queries return fixed defaults. The three ad-showing calls are also skipped when Data reports
 * ad-free, but the close calls are not.
 */
package com.ixvelor.hiphop;

import android.os.Message;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.net.DNetworkStatus;

public class PlatformManager {
	public static final PlatformManager instance = new PlatformManager();
	private PlatformManager(){
		
	}
	public boolean isAndroid(){
		// Checking Gdx.app for null first makes this return false instead of throwing before the
		// application exists.
		return Gdx.app != null&&Gdx.app.getType() == Application.ApplicationType.Android;
	}
	public void buy(int key){
		if (isAndroid()) {
			MainActivity activity = (MainActivity) Gdx.app;
			// The product key travels as the message object, with code 100001.
			activity.myHandler.sendMessage(activity.myHandler.obtainMessage(100001, key));
		}
	}
	
	
	public void moreGames(){
		if (isAndroid()) {
			MainActivity activity = (MainActivity) Gdx.app;
			Platform.getHandler(activity).sendEmptyMessage(2);
		}
	}
	
	public void daChaYe(){
		if (isAndroid()&&!Data.instance.isAdFree()) {
			MainActivity activity = (MainActivity) Gdx.app;
			Platform.getHandler(activity).sendEmptyMessage(9);
		}
	}
	
	public void xiaoChaYe(){
		if (isAndroid()&&!Data.instance.isAdFree()) {
			MainActivity activity = (MainActivity) Gdx.app;
			// Unlike the other Platform calls, this one passes true as the message object.
			Message msg=Platform.getHandler(activity).obtainMessage(17, true);
			Platform.getHandler(activity).sendMessage(msg);
		}
	}
	
	public void guangGaoTiao(){
		if (isAndroid()&&!Data.instance.isAdFree()) {
			MainActivity activity = (MainActivity) Gdx.app;
			Platform.getHandler(activity).sendEmptyMessage(5);
		}
	}
	public void chaYe_close(){
		if (isAndroid()) {
			MainActivity activity = (MainActivity) Gdx.app;
			Platform.getHandler(activity).sendEmptyMessage(16);
		}
	}
	public void guangGaoTiao_close(){
		if (isAndroid()) {
			MainActivity activity = (MainActivity) Gdx.app;
			Platform.getHandler(activity).sendEmptyMessage(6);
		}
	}
	
	public void rate(){
		if (isAndroid()) {
			MainActivity activity = (MainActivity) Gdx.app;
			Platform.getHandler(activity).sendEmptyMessage(8);
		}
	}
	
	public boolean isChaYeShow(){
		if (isAndroid()) {
			return Platform.isFullScreenSmallShowing();
		}else {
			return false;
		}
	}
	
	public boolean isNetwork(){
		
		if (isAndroid()) {
			MainActivity activity = (MainActivity) Gdx.app;
			return DNetworkStatus.isNetworkAvailable( activity.getApplicationContext() );
		}else {
			// Off Android the network is assumed available, so callers' network checks always pass
			// there.
			return true;
		}
		
	}
	
	public void showNoNetwork(){
		if (isAndroid()) {
			MainActivity activity = (MainActivity) Gdx.app;
			activity.setToast("No Network");
		}
	}
	
	public int getBackKey(){
		if (isAndroid()) {
			return Keys.BACK;
		}else {
			// escape key on desktop
			return Keys.ESCAPE;
		}
	}
	
	
}
