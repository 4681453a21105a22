/*
 * Serializable Lombok bean holding one entry's id, name, address, position, intro and phone, with
 * generated accessors, equals, hashCode and toString.
 */
package com.alsalio.odin.bridge.dedicated.dto;

import com.alsalio.odin.bridge.common.GEOPosition;

import java.io.Serializable;

import lombok.Data;

@Data
public class YellowPagesIndexDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String yellowPagesId;
	
	private String name;

	private String address;
	
	private GEOPosition position;
	
	private String intro;
	
	private String phone;
}
