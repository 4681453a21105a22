// Stand-in for Baidu's address of a fix (com.baidu.location.Address): the full address line and the city.
package com.baidu.location;

public class Address {

    public final String address;
    public final String city;

    public Address(String address, String city) {
        this.address = address;
        this.city = city;
    }
}
