/*
 * Holds a photo check result in PhotoCheck: an id, a final result code and its message.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class PhotoCheckEntity extends BaseEntity {
    public PhotoCheck data;

    /**
     * Unlike its sibling entities, this keeps its fields private behind getters and setters. They
     * hold whatever is set or read in, and the setters do no validation.
     */
    public class PhotoCheck{
        private String id;
        private String finalResult;
        private String finalResultMsg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFinalResultMsg() {
            return finalResultMsg;
        }

        public void setFinalResultMsg(String finalResultMsg) {
            this.finalResultMsg = finalResultMsg;
        }

        public String getFinalResult() {
            return finalResult;
        }

        public void setFinalResult(String finalResult) {
            this.finalResult = finalResult;
        }
    }
}
