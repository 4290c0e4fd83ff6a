/*
 * Declares a callback that receives an error code and its text.
 */
package cn.welrefen.login.lib.request;

public interface ErrorListener {

	abstract public void onError(int errorCode, String errorText);
}
