package org.cocos2dx.lib;

/**
 * Stand-in for cocos2d-x's Java-to-Lua bridge. There is no Lua VM here: each call prints what
 * the Lua function with that handle would receive.
 */
public class Cocos2dxLuaJavaBridge {

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		System.out.println("lua[" + luaFunctionId + "] <- " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		System.out.println("lua[" + luaFunctionId + "] released");
		return 0;
	}
}
