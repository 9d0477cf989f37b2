package com.blankj.utilcode.utils;
public class Utils { private static android.content.Context c; public static void init(android.content.Context x){c=x.getApplicationContext();} public static android.content.Context getContext(){return c;} }
