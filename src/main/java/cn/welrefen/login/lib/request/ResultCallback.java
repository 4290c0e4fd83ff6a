/*
 * Receives a request's outcome: success, an update, no network, or a failure reply.
 */
package cn.welrefen.login.lib.request;

public interface ResultCallback<T> {

	public abstract void onSuccess(T resultData);
	
	public abstract void onUpdate(T resultData);
	
	public abstract void onNoNetwork();

	public abstract void onFailure(T resultData);
}
