/*
 * An empty serializable type with no fields, so Gson maps nothing into it.
 */
package com.pribero.ssy.net.response;

import java.io.Serializable;

public class ArticelCollectListResponseEntity implements Serializable {

}
