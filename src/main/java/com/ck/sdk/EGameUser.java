/*
 * User adapter for the Egame channel. Building it initializes EGameSDK with the activity, and it
 * forwards exit and more-games calls there.
 */
package com.ck.sdk;

import android.app.Activity;

import com.ck.sdk.interfaces.ExitIAPListener;

public class EGameUser extends CKUserAdapter {

	public EGameUser(Activity context) {
		EGameSDK.getInstance().initSDK(context);
	}

	@Override
	public void exit(ExitIAPListener exitIAPListener) {
	    EGameSDK.getInstance().exitGame(exitIAPListener);
	}
	
	@Override
	public void moreGame() {
	    EGameSDK.getInstance().moreGame();
	}

}
