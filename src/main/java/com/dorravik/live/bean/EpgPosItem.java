/*
 * Mutable position record whose fields start at 0, 0 and "".
 */
package com.dorravik.live.bean;

public class EpgPosItem {
    public int pos = 0;
    public int date_pos = 0;
    public String date = "";

}
