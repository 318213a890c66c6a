/*
 * Event carrying a file, fixed at construction, and an optional target string that stays null
 * until setTarget is called.
 */
package com.veltanex.leyou_shop.feas.network.bean;

import java.io.File;

public class QmEvent {

    private final File file;

    private String target;

    public QmEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

}
