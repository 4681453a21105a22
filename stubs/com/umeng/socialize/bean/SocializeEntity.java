// Stand-in for Umeng share's share record (com.umeng.socialize.bean.SocializeEntity): the service descriptor a share was made under.
package com.umeng.socialize.bean;

public class SocializeEntity {

    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
