/*
 * Holds the base URL that RetrofitUtil2 gives to its Retrofit builder.
 */
package com.fentalia.commonbusness.constants;

public class IPConstants {

    public static final String weshopurl = "http://api.example/report-view/";
}
