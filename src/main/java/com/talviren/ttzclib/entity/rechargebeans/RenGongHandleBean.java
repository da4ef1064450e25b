/*
 * Declares an empty class with no fields or methods.
 */
package com.talviren.ttzclib.entity.rechargebeans;

public class RenGongHandleBean {
}
