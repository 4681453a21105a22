package com.alsalio.sf.lang.data;

import lombok.Data;

import java.io.Serializable;

@Data
public class PageRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private int number;
    private int size;

}
