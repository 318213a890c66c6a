/*
 * Carries a single score string under result rather than data.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class SignInEntity extends BaseEntity {

    public SignIn result;

    public class SignIn {
        public String score;
    }
}
