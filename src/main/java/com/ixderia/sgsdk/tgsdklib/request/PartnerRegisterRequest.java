/*
 * Registers a user by partner identity: adds c=user, a=register, the partner user id and partner
 * id, and type=parter.
 */
package com.ixderia.sgsdk.tgsdklib.request;

public final class PartnerRegisterRequest extends UserRequest {

    public String userId;
    public String partnerId;

    @Override
    protected final void buildParams() {
        super.buildParams();

        this.params.put("c", "user");
        this.params.put("a", "register");
        this.params.put("p_uid", this.userId);
        this.params.put("p_parter", this.partnerId);
        this.params.put("type", "parter");
    }

}
