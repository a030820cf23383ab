/*
 * Single callback through which the game shows its own exit prompt.
 */
package com.ck.sdk.interfaces;

/**
 * 游戏自己的退出提示
 */
public interface ExitIAPListener {

	void showExit();
}
