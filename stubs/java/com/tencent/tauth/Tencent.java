/* Stand-in for the Tencent QQ SDK (a sign-in service, not rebuilt): only the type the app names. */
package com.tencent.tauth;

public class Tencent {
}
