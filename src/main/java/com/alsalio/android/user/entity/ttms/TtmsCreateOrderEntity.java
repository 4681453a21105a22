package com.alsalio.android.user.entity.ttms;

import java.io.Serializable;

public class TtmsCreateOrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;


}
