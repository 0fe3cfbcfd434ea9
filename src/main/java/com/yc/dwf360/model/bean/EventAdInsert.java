/*
 * Has no fields or logic, so only its type carries meaning.
 */
package com.yc.dwf360.model.bean;

public class EventAdInsert {
    public EventAdInsert() {
    }
}
