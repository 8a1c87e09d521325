/*
 * Fixed code and platform values, package-private, with no accessors or constructor.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

public class AutoCheckAPKVersionEntity implements Serializable {

    String code = "C004";
    String ce = "android";

}
