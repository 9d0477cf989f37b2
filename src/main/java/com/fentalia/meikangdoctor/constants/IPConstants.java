/*
 * Holds the app's server base addresses as constants; because they sit in an interface, each field
 * is implicitly public, static and final and is read as IPConstants.NAME.
 */
package com.fentalia.meikangdoctor.constants;

/**
 * 定义服务器地址常量
 */
public interface IPConstants {
	 String BASE_URL="http://server.example/medical-cloud/app/";
	 String Constant_URL="http://server.example/";
	 String httpurlWatch="http://server.example/MedicalSystemWatchService/watchapi/";
	 String httpurlinfo="http://server.example/release/app/";
	 String httpimageinfo="http://server.example";//获取服务器图片的地址
	 String url="http://server.example/medical-cloud/app/";
	 String newurl="http://server.example/rentsys/app/";
}
