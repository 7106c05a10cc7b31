package com.evdeno.lefun.contactsutil;

/**
 * One phone number of a contact on the phone.
 */
public class PhoneDto {
    private final String name;
    private final String telPhone;

    public PhoneDto(String name, String telPhone) {
        this.name = name;
        this.telPhone = telPhone;
    }

    public String getName() {
        return name;
    }

    public String getTelPhone() {
        return telPhone;
    }
}
