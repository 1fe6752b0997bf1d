// Stand-in for the instant-messaging SDK, which no registry serves: a contact held in the contact list of the logged-in account.
package com.alibaba.mobileim.contact;

public interface IYWDBContact extends IYWContact {
}
