// Stand-in for Umeng share's per-service config (com.umeng.socialize.bean.SocializeConfig). Only the
// listener clean-up is used; the stand-in keeps no listeners beyond the one handed to postShare.
package com.umeng.socialize.bean;

public class SocializeConfig {

    public void cleanListeners() {
    }
}
