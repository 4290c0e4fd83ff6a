package cn.welrefen.login.lib.utils;

/**
 * The downloader that hands a fetched APK to SilentInstallThread.
 */
public class HttpDownloader {
}
