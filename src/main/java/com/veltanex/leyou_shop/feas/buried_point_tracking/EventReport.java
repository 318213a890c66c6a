package com.veltanex.leyou_shop.feas.buried_point_tracking;

/**
 * One tracked event for EventTrackingReporterNew: the event type (e.g. "zkt_ap_btn"), the event
 * code, the page code and name, and the element's code and name.
 */
public class EventReport {

    private final String eventType;
    private final String eventCode;
    private final String pageCode;
    private final String pageName;
    private final String elementCode;
    private final String elementName;

    public EventReport(String eventType, String eventCode, String pageCode, String pageName,
                       String elementCode, String elementName) {
        this.eventType = eventType;
        this.eventCode = eventCode;
        this.pageCode = pageCode;
        this.pageName = pageName;
        this.elementCode = elementCode;
        this.elementName = elementName;
    }

    /**
     * Used as the log line in report().
     */
    @Override
    public String toString() {
        return "EventReport{" +
                "eventType='" + eventType + '\'' +
                ", eventCode='" + eventCode + '\'' +
                ", pageCode='" + pageCode + '\'' +
                ", pageName='" + pageName + '\'' +
                ", elementCode='" + elementCode + '\'' +
                ", elementName='" + elementName + '\'' +
                '}';
    }
}
