package com.alsalio.android.user.entity;

import java.io.Serializable;

public class CityEntity4Province implements Serializable {

    private static final long serialVersionUID = 1L;


}
