package cn.egame.terminal.paysdk;

/**
 * Stand-in for China Telecom eGame's exit callback.
 */
public interface EgameExitListener {

	void exit();

	void cancel();
}
