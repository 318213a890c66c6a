// Stand-in for the Aliyun AUI interactive-live kit (com.aliyun.auipusher.LiveRole), which no
// registry here serves: who joins a room.
package com.aliyun.auipusher;

public enum LiveRole {
    ANCHOR, AUDIENCE
}
