/*
 * Empty serializable type with no fields or methods.
 */
package com.dorravik.live.bean;

import java.io.Serializable;

public class EventBusType implements Serializable {
}
