/*
 * Declares a class with no fields or methods.
 */
package com.pribero.ssy.entity;

public class EmptyBean {
}
