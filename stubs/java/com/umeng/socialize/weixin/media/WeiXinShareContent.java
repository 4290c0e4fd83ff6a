// Stand-in for the umeng social share SDK, which is not served by any registry: content for a WeChat chat share.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.ShareContent;

public class WeiXinShareContent extends ShareContent {}
