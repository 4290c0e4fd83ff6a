// Stand-in for the umeng social share SDK, which is not served by any registry: content for a QQ zone share.
package com.umeng.socialize.media;

public class QZoneShareContent extends ShareContent {}
