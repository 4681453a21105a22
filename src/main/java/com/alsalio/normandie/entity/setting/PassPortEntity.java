package com.alsalio.normandie.entity.setting;

import java.io.Serializable;

public class PassPortEntity implements Serializable {

    private static final long serialVersionUID = 1L;


}
