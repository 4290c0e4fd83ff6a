/*
 * Runnable counterpart that calls attachView on the held ToastTool.
 */
package cn.welrefen.login.lib.utils;

class ToastShowTask implements Runnable {

	final ToastTool tool;

	ToastShowTask(ToastTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		tool.attachView();
	}

}
