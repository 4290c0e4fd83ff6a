// Stand-in for the umeng social share SDK, which is not served by any registry: the (empty) entity handed to post listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {}
