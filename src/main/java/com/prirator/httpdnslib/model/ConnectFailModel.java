/*
 * Plain record of a failed connection; numeric fields default to -1 and text fields to empty.
 */
package com.prirator.httpdnslib.model;

public class ConnectFailModel {
    public int id = -1;
    public int ip = -1;
    public int port =  -1;
    public String errcode = "";
    public String network_type = "";
    public String spcode = "";
    public String count = "";
    public String finally_tiem = "";
}
