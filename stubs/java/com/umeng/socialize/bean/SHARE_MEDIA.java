// Stand-in for the umeng social share SDK, which is not served by any registry: the platforms a share can be posted to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, SMS }
