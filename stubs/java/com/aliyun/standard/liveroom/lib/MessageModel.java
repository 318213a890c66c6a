// Stand-in for the Aliyun standard live-room kit (older AUI)
// (com.aliyun.standard.liveroom.lib.MessageModel), which no registry here serves: one message in
// the room's message panel.
package com.aliyun.standard.liveroom.lib;

public class MessageModel {

    public String type;
    public String content;
}
