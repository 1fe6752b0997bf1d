// Stand-in for the Umeng share entity handed to share listeners, which no registry serves: it carries nothing.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
