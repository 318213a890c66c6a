/*
 * Holds a check result with an id, finalResult and finalResultMsg, kept private behind plain
 * getters and setters.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class PhotoCheckEntity extends BaseEntity {
    public PhotoCheck data;

    /**
     * Not static, so in Java source an instance can only be created through an enclosing
     * PhotoCheckEntity.
     */
    public class PhotoCheck {
        private String finalResultMsg;
        private String finalResult;
        private String id;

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
