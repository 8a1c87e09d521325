/*
 * Serializable class with no fields or methods.
 */
package com.pribero.ssy.entity;

import java.io.Serializable;

public class EmptyEntity implements Serializable {
}
