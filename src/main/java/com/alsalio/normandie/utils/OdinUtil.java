/*
 * Converts between the app's address and contact entities and the AddressNode and GEOPosition
 * bridge types, copying latitude, longitude, names and address text field by field into newly
 * built objects. The list converter drops entries that have no location, and the single-object
 * converters return null when given a null argument.
 */
package com.alsalio.normandie.utils;

import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.common.GEOPosition;

import java.util.ArrayList;
import java.util.List;

public class OdinUtil {

    /**
     * Output order follows the input minus skipped entries, so indices stop lining up once any
     * address lacks a location; a null list throws NullPointerException on size().
     */
    public static List< AddressNode > parseGeoPositionList( List< AddressEntity > addressEntityList ) {
        List< AddressNode > addressNodeList = new ArrayList<>();
        int length = addressEntityList.size();
        for (int i = 0; i < length; i++) {
            AddressEntity address = addressEntityList.get(i);
            if (address.getLocation() == null) {
                continue;
            }
            AddressNode addressNode = new AddressNode();
            GEOPosition geoPosition = new GEOPosition();
            KDLocationEntity location = address.getLocation();
            if (location != null) {
                geoPosition.setLat(location.lat);
                geoPosition.setLng(location.lng);
            }

            addressNode.setPosition(geoPosition);
            addressNode.setAddressName( address.getName() );
            addressNode.setFullAddress( address.getAddress() );

            addressNodeList.add(addressNode);
        }
        return addressNodeList;
    }

    public static GEOPosition parseGeoPosition(AddressEntity address) {
        GEOPosition geoPosition = null;
        // Returns null both for a null address and for one with no location, so callers cannot
        // tell the two cases apart.
        if (address == null || address.getLocation() == null) {
            return geoPosition;
        }
        geoPosition = new GEOPosition();
        KDLocationEntity location = address.getLocation();
        geoPosition.setLat(location.lat);
        geoPosition.setLng(location.lng);
        return geoPosition;
    }

    /**
     * The id comes from the caller, not the node. The location is set only when the node has a
     * position; otherwise it is left at the entity's default.
     */
    public static AddressEntity parseAddressNodeToAddressEntity( AddressNode addressNode, int id ) {
        if ( addressNode == null ) {
            return null;
        }

        AddressEntity addressEntity = new AddressEntity();
        addressEntity.setName( addressNode.getAddressName() );
        addressEntity.setAddress( addressNode.getFullAddress() );
        addressEntity.setCityName( addressNode.getCityName() );
        if ( addressNode.getPosition() != null ) {
            KDLocationEntity locationEntity = new KDLocationEntity();
            locationEntity.lng = addressNode.getPosition().getLng();
            locationEntity.lat = addressNode.getPosition().getLat();
            addressEntity.setLocation( locationEntity );
        }

        addressEntity.setId( id );

        return addressEntity;
    }

    /**
     * Copies only the id, phone and contact name; a null contact name becomes an empty string,
     * while a null phone is passed on unchanged.
     */
    public static ContactEntity parseAddressNoteToContactEntity( AddressNode addressNode, int id ) {
        if ( addressNode == null ) {
            return null;
        }
        ContactEntity contactEntity = new ContactEntity();
        contactEntity.setId( id );
        contactEntity.setPhoneNumber( addressNode.getPhone() );
        String name = addressNode.getContacts();
        name = name == null ? "" : name;
        contactEntity.setName( name );
        return contactEntity;
    }


}
