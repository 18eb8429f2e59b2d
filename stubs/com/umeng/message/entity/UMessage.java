// Stand-in for UMeng push's message (see PushAgent): the fields the app reads.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra;

    public String getContent() { return text; }
}
