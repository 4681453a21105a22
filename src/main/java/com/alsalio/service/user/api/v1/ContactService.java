package com.alsalio.service.user.api.v1;

import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Contact;

import java.util.List;

public interface ContactService {

    RpcResponse addContact(Contact contact);

    RpcResponse updateContact(Contact contact);

    RpcResponse removeContacts(List<String> objectIds);

    RpcResponse findContacts(int time, int page, int size);

}
