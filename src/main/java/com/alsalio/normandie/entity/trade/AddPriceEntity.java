package com.alsalio.normandie.entity.trade;

import java.io.Serializable;

public class AddPriceEntity implements Serializable {

    private static final long serialVersionUID = 1L;


}
