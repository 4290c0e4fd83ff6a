/*
 * Runnable that calls detachView on the held ToastTool when it runs.
 */
package cn.welrefen.login.lib.utils;

class ToastHideTask implements Runnable {

    final ToastTool tool;

    ToastHideTask(ToastTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        tool.detachView();
    }

}
