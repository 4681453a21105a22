package com.alsalio.normandie.entity;

import java.io.Serializable;

public class GroupShareForUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;


}
