/*
 * Extends BaseEntity but keeps its payload in result, which holds a score string.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class SignInEntity extends BaseEntity {
    public SignIn result;

    public class SignIn {
        public String score;
    }
}
