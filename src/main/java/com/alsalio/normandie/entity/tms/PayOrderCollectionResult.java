package com.alsalio.normandie.entity.tms;

import java.io.Serializable;

public class PayOrderCollectionResult implements Serializable {

    private static final long serialVersionUID = 1L;


}
