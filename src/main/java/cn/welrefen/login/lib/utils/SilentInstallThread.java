/*
 * Installs an APK on a background thread by running "pm install -r" on the given path, which
 * replaces any installed version, and reads the command's output until it ends. Errors are only
 * printed, never reported to a caller, and the stream is closed in finally.
 */
package cn.welrefen.login.lib.utils;

import java.io.IOException;
import java.io.InputStream;

class SilentInstallThread extends Thread {
	private final String apkPath;
	final HttpDownloader downloader;

	SilentInstallThread(HttpDownloader httpDownloader, String apkPath) {
		this.downloader = httpDownloader;
		this.apkPath = apkPath;
	}

	@Override
	public void run() {
		InputStream inputStream = null;
		try {
			
			
			Process process = Runtime.getRuntime().exec(new String[] { "pm", "install", "-r", this.apkPath });
			inputStream = process.getInputStream();
			int read = -1;
			byte buf[] = new byte[256];
			// Reads the output in 256-byte chunks until end of stream, so run returns only after
			// the command closes its output.
			while(-1 != (read=inputStream.read(buf))) {
				String message = new String(buf, 0, read);
				message.equals("Success\n");
			}
		}catch(IOException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
		finally{
			try {
				if(null != inputStream) inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
